/*
 * A filled or stroked rectangle whose paint gets a linear gradient running diagonally from its
 * top-left corner to its bottom-right corner.
 */
package watch.draw.paint;

import android.graphics.Paint;
import android.graphics.RectF;

import app.watch.engine.scene.Layers;
import c.e.b.s.c0.drawing.DrawCommand;
import c.e.b.s.c0.drawing.RectDrawable;

public class LinearGradientShape extends StyledShape {


    public LinearGradientShape(
            Layers parent,
            Paint.Style style,
            float width,
            float height,
            float thickness)
    {
        super(parent, style, width, height);

        this.paint = new GradientPaint(new Paint(Paint.ANTI_ALIAS_FLAG));

        // The fill style ignores the thickness and leaves the stroke width at zero.
        this.strokeWidth = style == Paint.Style.STROKE ? thickness : 0;
    }

    @Override
    public float getProperty(String propertyName) {

        return "thickness".equals(propertyName) ? this.strokeWidth : 0;
    }

    @Override
    public DrawCommand buildShape(RectF bounds) {
        // Insetting by half the stroke keeps the stroke inside the bounds: bounds 0,0,100,50 with
        // stroke 10 become 5,5,95,45.
        bounds = new RectF(
                bounds.left + this.strokeWidth / 2,
                bounds.top + this.strokeWidth / 2,
                bounds.right - this.strokeWidth / 2,
                bounds.bottom - this.strokeWidth / 2);

        this.paint.setLinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom);

        return new RectDrawable(this.paint, bounds);
    }

    @Override
    public void setProperty(String propertyName, float value) {

        if ("thickness".equals(propertyName)) {
            this.strokeWidth = value;
        }

        // notifyChanged runs even for names other than thickness, which change nothing.
        this.notifyChanged();
    }
}
