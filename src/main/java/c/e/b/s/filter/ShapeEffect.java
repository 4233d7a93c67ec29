/*
 * Shared setup for shape masks: keeps an offscreen bitmap the size of the canvas, clears it on
 * every call, and sets bounds to the scaled width and height at the origin, since the transform
 * supplies the offset. Subclasses then draw their shape into layerCanvas and composite the bitmap
 * onto the canvas.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class ShapeEffect extends PositionedEffect {
    public RectF bounds;
    public Canvas layerCanvas;

    public ShapeEffect(Rect rect, EffectHost effectHost, float x, float y, int width, int height) {
        super(effectHost, x, y, width, height);
        if (rect != null) {
            // layerCanvas is left null here and created in applyEffect.
            this.bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public void applyEffect(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        if (this.bitmap == null || this.bitmap.getWidth() != canvas.getWidth() || this.bitmap.getHeight() != canvas.getHeight()) {
            this.bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            this.layerCanvas = new Canvas(this.bitmap);
        }
        this.bounds = new RectF(0.0f, 0.0f, this.params.values.get("width").floatValue() * this.scale.x, this.params.values.get("height").floatValue() * this.scale.y);
        // Covers a constructor bitmap that already matched the canvas, where the branch above
        // created no canvas.
        if (this.layerCanvas == null) {
            this.layerCanvas = new Canvas(this.bitmap);
        }
        this.layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }
}
