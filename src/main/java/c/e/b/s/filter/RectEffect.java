/*
 * Masks the canvas to a rectangle: the scaled width-by-height box is filled white in the layer
 * bitmap at the effect's transformed offset, then composited with DST_IN so only canvas content
 * inside it stays.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Rect;

public class RectEffect extends ShapeEffect {
    public RectEffect(Rect rect, EffectHost effectHost, float x, float y, int width, int height) {
        super(rect, effectHost, x, y, width, height);
    }

    @Override
    public void applyEffect(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        super.applyEffect(canvas, bitmap, matrix, colorMatrix);
        this.layerCanvas.setMatrix(this.transform);
        this.layerCanvas.drawRect(this.bounds, this.paint);
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.maskPaint);
    }
}
