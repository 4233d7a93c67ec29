/*
 * Draw command that stretches a whole bitmap to fill a given rectangle, drawn with its paint.
 */
package c.e.b.s.c0.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import watch.draw.paint.GradientPaint;

public class BitmapDrawable2 extends DrawCommand {
    public Bitmap bitmap;
    public RectF bounds;

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle takes the full bitmap, so the drawn shape follows bounds rather
        // than the image's aspect.
        canvas.drawBitmap(this.bitmap, null, this.bounds, this.paint);
    }

    public BitmapDrawable2(GradientPaint gradientPaint, Bitmap bitmap, RectF rectF) {
        super(gradientPaint);
        this.bitmap = bitmap;
        this.bounds = rectF;
    }
}
