/*
 * Masks the target canvas with an image, so canvas content survives only where the image has
 * alpha.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Rect;

public class BitmapMaskEffect extends ShapeEffect {
    public final Bitmap image;

    public BitmapMaskEffect(Rect rect, EffectHost effectHost, Bitmap image, float x, float y, int width, int height) {
        super(rect, effectHost, x, y, width, height);
        this.image = image;
    }

    @Override
    public void applyEffect(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        super.applyEffect(canvas, bitmap, matrix, colorMatrix);
        this.layerCanvas.setMatrix(this.transform);
        // The whole image is stretched into the scaled width-by-height bounds and placed by the
        // transform set on the line above; the DST_IN composite below then applies it.
        this.layerCanvas.drawBitmap(this.image, null, this.bounds, this.paint);
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.maskPaint);
    }
}
