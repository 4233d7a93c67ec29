/*
 * Masks the canvas to a ring segment between two radii around a centre, drawn clockwise or
 * counter-clockwise from a start to an end angle. The ring is a stroked arc on the circle halfway
 * between the radii, with a stroke as wide as their difference, so it spans exactly inner to
 * outer. setParam keeps the inherited x, y, width and height in step with the centre and radii.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class RingEffect extends ShapeEffect {
    public final boolean clockwise;

    public RingEffect(Rect rect, EffectHost effectHost, boolean clockwise, float centerX, float centerY, float innerRadius, float outerRadius, float startAngle, float endAngle) {
        // The square box has side outer + inner, twice the mid radius, and its corner sits that
        // mid radius up and left of the centre.
        super(rect, effectHost, centerX - ((outerRadius + innerRadius) / 2.0f), centerY - ((outerRadius + innerRadius) / 2.0f), (int) (outerRadius + innerRadius), (int) (outerRadius + innerRadius));
        this.paint.setStyle(Paint.Style.STROKE);
        this.clockwise = clockwise;
        this.params.values.put("centerX", Float.valueOf(centerX));
        this.params.values.put("centerY", Float.valueOf(centerY));
        this.params.values.put("innerRadius", Float.valueOf(innerRadius));
        this.params.values.put("outerRadius", Float.valueOf(outerRadius));
        this.params.values.put("startAngle", Float.valueOf(startAngle));
        this.params.values.put("endAngle", Float.valueOf(endAngle));
    }

    @Override
    public void setParam(String name, float value) {
        super.setParam(name, value);
        // After a centre or radius change the box is rebuilt around the mid radius: centerX 100
        // with radii 40 and 60 gives radius 50, size 100 and x 50.
        if ("centerX centerY outerRadius innerRadius".contains(name)) {
            float radius = (this.params.values.get("outerRadius").floatValue() + this.params.values.get("innerRadius").floatValue()) / 2.0f;
            float centerX = this.params.values.get("centerX").floatValue();
            float centerY = this.params.values.get("centerY").floatValue();
            float size = radius * 2.0f;
            this.params.values.put("width", size);
            this.params.values.put("height", size);
            this.params.values.put("x", centerX - radius);
            // x goes in directly; passing y through setParam then refreshes the translation with
            // both new values and redraws.
            super.setParam("y", centerY - radius);
        }
    }

    @Override
    public void applyEffect(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        super.applyEffect(canvas, bitmap, matrix, colorMatrix);
        // With radii 40 and 60 the stroke is 20 wide, centred on the radius-50 circle of the
        // 100-wide bounds.
        this.paint.setStrokeWidth(this.params.values.get("outerRadius").floatValue() - this.params.values.get("innerRadius").floatValue());
        float startAngle = this.params.values.get("startAngle").floatValue();
        float sweep = this.params.values.get("endAngle").floatValue() - this.params.values.get("startAngle").floatValue();
        if (this.clockwise) {
            // A negative clockwise sweep wraps around: 30 to 10 becomes 340 degrees.
            if (sweep < 0.0f) {
                sweep += 360.0f;
            }
        } else {
            // Counter-clockwise becomes the same arc drawn clockwise from endAngle: start 30 to
            // end 90 becomes 300 degrees starting at 90.
            startAngle = this.params.values.get("endAngle").floatValue();
            if (sweep > 0.0f) {
                sweep = 360.0f - sweep;
            } else {
                sweep = -sweep;
            }
        }
        this.layerCanvas.setMatrix(this.transform);
        // Angle 0 points up.
        this.layerCanvas.drawArc(this.bounds, startAngle + -90.0f, sweep, false, this.paint);
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.maskPaint);
    }
}
