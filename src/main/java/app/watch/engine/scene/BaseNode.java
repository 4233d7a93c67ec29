/*
 * Base for drawable scene nodes. The constructor attaches the node under its parent and finds its
 * owning Layer. A cached node draws into buffer, sized by resizeBuffers. applyTransform then lets
 * each of the owner's effects work on that buffer and fold its colour change into one ColorMatrix,
 * which bufferPaint applies when the buffer is drawn. invalidate marks the node and every layer
 * above it dirty.
 */
package app.watch.engine.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import app.watchface.engine.scene.Layer;
import c.e.b.s.filter.FilterEffect;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A node that draws, either straight onto the target canvas or, when cached, through its own
 * buffer, which the effects of its layer then work on.
 */
public abstract class BaseNode extends Layers implements Renderable {
    public boolean dirty = true;
    public boolean cached = false;
    public final Layer owner;
    /** The node's rect in its layer, in screen pixels. */
    public final Rect rect = new Rect();
    /** The owner's matrix, then the node's offset; refreshed by Layer.draw. */
    public final Matrix transform = new Matrix();
    public Bitmap buffer;
    public Canvas layerCanvas;
    public final Paint bufferPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public BaseNode(Layers parent) {
        super(parent);
        // Walks up to the nearest Layer ancestor. owner stays null when there is none, which
        // getAlpha and applyTransform allow for.
        Layers node = parent;
        while (node != null && !(node instanceof Layer)) node = node.parent;
        this.owner = (Layer) node;
    }

    public Rect getBounds() {
        return rect;
    }

    public float getAlpha() {
        // With no owner the node is fully opaque.
        return owner != null ? owner.getAlpha() : 255;
    }

    public void invalidate(boolean markDirty) {
        if (markDirty) dirty = true;
        markPathDirty();
    }

    public void resizeBuffers(int width, int height) {
        // A new bitmap and canvas are made only on the first call or when the size differs.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(buffer);
        } else {
            // A reused buffer is cleared to transparent, so no pixels from the previous draw
            // remain.
            buffer.eraseColor(0);
        }
    }

    /** Runs the owner's effects on the buffer and puts their colour matrix on bufferPaint. */
    public void applyTransform(Matrix matrix) {
        // Starts as the identity matrix, so with no owner or no effects the filter leaves colours
        // unchanged.
        ColorMatrix colorMatrix = new ColorMatrix();
        if (owner != null) {
            for (FilterEffect effect : owner.effects) effect.render(layerCanvas, buffer, matrix, colorMatrix);
        }
        bufferPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public void visitElements(Predicate<Layers> visit, Function<Layers, List<Layers>> next) {
        // The start node itself is not tested. Each node reached through next is, and a failed
        // test skips that node's subtree.
        for (Layers node : next.apply(this)) visitElements(node, visit, next);
    }

    private static void visitElements(Layers node, Predicate<Layers> visit, Function<Layers, List<Layers>> next) {
        if (visit.test(node)) {
            for (Layers child : next.apply(node)) visitElements(child, visit, next);
        }
    }

    /**
     * Called by NodeElement.notifyChanged when this is the nearest BaseNode above the changed
     * element.
     */
    public abstract void onUpdate(NodeElement element);
}
