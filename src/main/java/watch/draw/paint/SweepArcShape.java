/*
 * An arc between a start angle and an end angle, filled or stroked, clockwise or
 * counter-clockwise, painted with a sweep gradient built from the paint's stops. Its rectangle is
 * either one given at construction, scaled by the parent layer's scale, or the one passed to
 * buildShape. The angles and the thickness can be read and set by name.
 */
package watch.draw.paint;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.Log;

import b.u.z;

import watch.animation.Offset;
import watch.animation.Rotation;
import app.watchface.engine.scene.Layer;
import app.watch.engine.scene.Layers;
import c.e.b.s.c0.drawing.ArcDrawable;
import c.e.b.s.c0.drawing.DrawCommand;

import java.util.Collections;

public class SweepArcShape extends StyledShape {

    public float startAngle;
    public float endAngle;
    public final boolean clockwise;
    /**
     * Non-null only through the rectangle constructor; it then takes the place of the bounds
     * passed to buildShape.
     */
    public RectF bounds = null;

    public SweepArcShape(Layers parent,
                         Paint.Style style,
                         float width,
                         float height,
                         float startAngle,
                         float endAngle,
                         float thickness,
                         boolean clockwise)
    {
        super(parent, style, width, height);
        paint = new GradientPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        this.clockwise = clockwise;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.strokeWidth = style == Paint.Style.STROKE ? thickness : 0;
    }

    public SweepArcShape(Layers parent,
                         Paint.Style style,
                         RectF bounds,
                         float startAngle,
                         float endAngle,
                         float thickness,
                         boolean clockwise)
    {
        // The rectangle's size becomes the initial width and height, which limit the thickness.
        this(parent, style, bounds.width(), bounds.height(), startAngle, endAngle, thickness, clockwise);
        this.bounds = bounds;
    }

    @Override
    public float getProperty(String propertyName) {

        float value = 0f;
        switch (propertyName) {
            case "startAngle":
                value = startAngle;
                break;
            case "endAngle":
                value = this.endAngle;
                break;
            case "thickness":
                value = this.strokeWidth;
                break;
        }
        return value;
    }

    @Override
    public DrawCommand buildShape(RectF bounds) {
        RectF shapeRect;

        if (this.bounds != null) {
            // The scale stays 1 unless the parent is a Layer. Example: bounds 10,10,110,110 with
            // scale (0.5,0.5) become 5,5,55,55.
            PointF scale = new PointF(1, 1);
            if (parent instanceof Layer) {
                scale = ((Layer)parent).getScale(); }

            shapeRect = new RectF(
                    this.bounds.left * scale.x,
                    this.bounds.top * scale.y,
                    this.bounds.right * scale.x,
                    this.bounds.bottom * scale.y);
        } else {
            this.width = bounds.width();
            this.height = bounds.height();
            shapeRect = new RectF(bounds);
        }

        // Half the stroke is taken from each side, so the stroke stays inside the rectangle.
        shapeRect.inset(this.strokeWidth/2, this.strokeWidth/2);

        // Angles are shifted by -90 so that 0 points to the top.
        Offset phases = z.a(
                startAngle + -90f, this.endAngle + -90f,
                clockwise ? Rotation.CLOCKWISE : Rotation.COUNTER_CLOCKWISE);

        float centerX = shapeRect.centerX(), centerY = shapeRect.centerY();

        // Sized to the colour count so that SweepGradient gets arrays of matching length; any slot
        // without a position stays 0.
        float[] positions = new float[paint.colors.size()];

        for (int i = 0; i < paint.positions.size(); i++) {
            // Each stop is scaled by getSecond()/360. With 90, a stop at 1 becomes 0.25, a quarter
            // of the full turn that SweepGradient positions span.
            positions[i] = phases.getSecond() * paint.positions.get(i) / 360f;
        }
        if (!clockwise) {
            // The paint's colour list is reversed in place; StyledShape.applyPaint clears that
            // list at the start of each traversal, so the reversal does not carry over into the
            // next build.
            Collections.reverse(paint.colors);
        }
        int[] colorArray = paint.colors.stream().mapToInt(GradientPaint::toColorIntAlt).toArray();
        try {
            SweepGradient shader = new SweepGradient(centerX, centerY, colorArray, positions);
            Matrix matrix = new Matrix();
            // SweepGradient begins at the 3 o'clock direction; the local matrix turns it by
            // phases.first degrees about the centre.
            matrix.setRotate(phases.first, centerX, centerY);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        } catch (IllegalArgumentException e) {
            Log.e("Watch:DrawPaint", e.getMessage());
            paint.setShader(null);
        }

        return new ArcDrawable(this.paint, shapeRect, phases);
    }

    @Override
    public void setProperty(String propertyName, float value) {

        switch (propertyName) {
            case "startAngle":
                this.startAngle = value;
                break;
            case "endAngle":
                this.endAngle = value;
                break;
            case "thickness":
                // A thickness above half the smaller side is ignored, 50 for a 100 by 200 arc.
                // Width and height come from construction or from the last build without explicit
                // bounds.
                float max = Math.min(this.width / 2.0f, this.height / 2.0f);

                if (value <= max) {
                    this.strokeWidth = value;
                }
                break;
        }
        // Runs for every name, including unknown ones that change nothing.
        this.notifyChanged();
    }
}
