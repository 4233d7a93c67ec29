/*
 * A filled or stroked oval painted with a radial gradient built from the stops that paint
 * modifiers placed in its paint; the stroke is inset so it stays inside the bounds.
 */
package watch.draw.paint;

import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.util.Log;

import app.watch.engine.scene.Layers;
import c.e.b.s.c0.drawing.DrawCommand;
import c.e.b.s.c0.drawing.OvalDrawable;

public class RadialGradientShape extends StyledShape {

    public RadialGradientShape(
            Layers parent,
            Paint.Style style,
            float width,
            float height,
            float thickness)
    {
        super(parent, style, width, height);

        this.paint = new GradientPaint(new Paint(Paint.ANTI_ALIAS_FLAG));

        this.strokeWidth = style == Paint.Style.STROKE ? thickness : 0;
    }

    @Override
    public float getProperty(String propertyName) {

        return "thickness".equals(propertyName) ? this.strokeWidth : 0;
    }

    @Override
    public DrawCommand buildShape(RectF bounds) {
        // The last built size is kept so that setProperty can limit the thickness.
        this.width = bounds.width();
        this.height = bounds.height();
        RectF insetBounds = new RectF(
                bounds.left + this.strokeWidth / 2,
                bounds.top + this.strokeWidth / 2,
                bounds.right - this.strokeWidth / 2,
                bounds.bottom - this.strokeWidth / 2);

        // The gradient is centred on the full bounds, not the stroke-inset ones.
        float centerX = bounds.left + this.width / 2;
        float centerY = bounds.top + this.height / 2;
        // The radius reaches the farther edge: bounds 100 by 60 give centre (50,30) and radius 50,
        // so the last stop lands on the ends of the longer axis.
        float radius = (Math.max(this.width  / 2, this.height / 2));
        // The paint must already hold at least two colours with matching positions; otherwise
        // RadialGradient throws, and the shape falls back to no shader.
        int[] toArray = paint.colors.stream().mapToInt(GradientPaint::toColorInt).toArray();
        float[] positions = paint.toFloatArray(paint.positions);
        try {
            paint.setShader(new RadialGradient(
                    centerX,
                    centerY,
                    radius,
                    toArray,
                    positions,
                    paint.tileMode));
        } catch (IllegalArgumentException e) {
            Log.e("Watch:DrawPaint", e.getMessage());
            paint.setShader(null);
        }

        return new OvalDrawable(this.paint, insetBounds);
    }

    @Override
    public void setProperty(String propertyName, float value) {

        if ("thickness".equals(propertyName)) {
            // The thickness may be at most half the smaller side, which is 30 for a 100 by 60
            // shape; larger values are ignored, but notifyChanged still runs.
            float max = Math.min(this.width / 2.0f, this.height / 2.0f);

            if (value <= max)
                this.strokeWidth = value;
        }

        this.notifyChanged();
    }
}
