/*
 * Masks the canvas by the combined shapes of its child layers. Each child tree is drawn in mask
 * mode into an offscreen bitmap the size of the canvas, and that bitmap is composited with DST_IN,
 * so the canvas keeps content only where the children drew.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.watchface.engine.scene.Layer;
import app.watch.engine.scene.Layers;

import java.util.ArrayList;

public class MaskGroupEffect extends FilterEffect {
    public final ArrayList<Layer> children = new ArrayList<>();
    public Bitmap layerBitmap = null;
    public Canvas layerCanvas = null;
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskGroupEffect(EffectHost effectHost) {
        super(effectHost);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void applyEffect(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        // Reallocated only on first use or when the canvas size changes; otherwise the bitmap is
        // reused and just cleared.
        if (this.layerBitmap == null || !(canvas.getWidth() == this.layerBitmap.getWidth() && canvas.getHeight() == this.layerBitmap.getHeight())) {
            this.layerBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            this.layerCanvas = new Canvas(this.layerBitmap);
        }
        this.layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Draw every child layer in mask mode onto the mask canvas.
        for (Layer layer : this.children) {
            layer.traverse(node -> node.isLayer() ? ((Layer) node).draw(this.layerCanvas, Layer.RenderPass.MASK) : true, Layers::afterVisit);
        }
        // With no children, or children that draw nothing, the cleared bitmap makes DST_IN erase
        // the whole canvas.
        canvas.drawBitmap(this.layerBitmap, 0.0f, 0.0f, this.maskPaint);
    }
}
