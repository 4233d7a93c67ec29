// Stand-in for the Lottie drawable. It keeps the composition, progress, alpha and scale; it is not
// a vector renderer, so draw paints nothing.
package c.a.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class h extends Drawable {
    public f_2 i;
    public float progress;
    public int w = 255;
    public float k = 1.0f;

    public void a(f_2 composition) {
        this.i = composition;
        invalidateSelf();
    }

    public void c(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
        this.w = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
