/*
 * Draw command that renders an open arc inside a fixed rectangle using its stored paint.
 */
package c.e.b.s.c0.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import watch.animation.Offset;
import watch.draw.paint.GradientPaint;

public class ArcDrawable extends DrawCommand {
    public final Offset angles;
    public final RectF bounds;

    @Override
    public void draw(Canvas canvas) {
        // first is the start angle and second the sweep, in degrees; false draws no wedge back to
        // the centre.
        canvas.drawArc(this.bounds, this.angles.first, this.angles.second, false, this.paint);
    }

    public ArcDrawable(GradientPaint gradientPaint, RectF rectF, Offset offset) {
        super(gradientPaint);
        this.bounds = rectF;
        this.angles = offset;
    }
}
