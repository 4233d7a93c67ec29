/*
 * Draw command that draws an axis-aligned rectangle with its paint; whether it is filled or
 * outlined follows the paint's style.
 */
package c.e.b.s.c0.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import watch.draw.paint.GradientPaint;

public class RectDrawable extends DrawCommand {
    public final RectF bounds;

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(this.bounds, this.paint);
    }

    public RectDrawable(GradientPaint gradientPaint, RectF rectF) {
        super(gradientPaint);
        this.bounds = rectF;
    }
}
