/*
 * Draw command that draws the ellipse inscribed in a rectangle, filled or outlined as its paint's
 * style decides.
 */
package c.e.b.s.c0.drawing;

import android.graphics.Canvas;
import android.graphics.RectF;

import watch.draw.paint.GradientPaint;

public class OvalDrawable extends DrawCommand {
    public RectF bounds;

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(this.bounds, this.paint);
    }

    public OvalDrawable(GradientPaint gradientPaint, RectF rectF) {
        super(gradientPaint);
        this.bounds = rectF;
    }
}
