/*
 * Builds each layer's screen transform from its parent layer's matrix, its offset, and its
 * rotation about its pivot, and keeps that transform current. Any change to offset or rotation
 * recomputes this layer and every layer beneath it, then marks the subtree dirty. Scale and alpha
 * are inherited through parentLayer, which skips non-layer nodes. draw paints only the direct
 * BaseNode children; nested layers are drawn when a renderer's walk reaches them.
 */
package app.watchface.engine.scene;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import app.watch.engine.scene.BaseNode;
import app.watch.engine.scene.Layers;
import app.watch.engine.scene.Renderable;
import app.watchface.engine.type.ComponentType;
import c.e.b.s.filter.EffectHost;
import c.e.b.s.filter.FilterEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of nodes with its own place, rotation, alpha and effects. matrix maps the layer to the
 * screen in screen pixels; getScale maps face units to screen pixels.
 */
public class Layer extends Layers implements Renderable, EffectHost {
    public final Matrix matrix = new Matrix();
    /** The layer's place in its parent, in face units. */
    public final PointF offset = new PointF();
    /** The point the layer turns about, in face units from its place. */
    public final PointF pivot = new PointF();
    public float rotation = 0;
    /** Face units to screen pixels; null takes the parent layer's. */
    public PointF scale = null;
    public int alpha = 255;
    public boolean dirty = true;
    public final List<FilterEffect> effects = new ArrayList<>();
    public ComponentType type = ComponentType.OTHER;

    public Layer(Layers parent) {
        super(parent);
        // The matrix is set up at construction, so a new layer already follows its parent's
        // transform.
        updateMatrix();
    }

    public Layer parentLayer() {
        Layers node = parent;
        while (node != null && !(node instanceof Layer)) node = node.parent;
        // This is null when no ancestor is a layer, as for a topmost layer.
        return (Layer) node;
    }

    public PointF getScale() {
        if (scale != null) return scale;
        Layer parentLayer = parentLayer();
        // A layer with no scale anywhere above it gets (1, 1), so face units equal pixels.
        return parentLayer != null ? parentLayer.getScale() : new PointF(1, 1);
    }

    public float getAlpha() {
        Layer parentLayer = parentLayer();
        // Alphas multiply down the chain on a 0 to 255 scale: 128 under a parent at 128 gives 128
        // * 128 / 255 ≈ 64.25, which draw rounds to 64.
        return parentLayer == null ? alpha : alpha * parentLayer.getAlpha() / 255f;
    }

    public void setOffset(float x, float y) {
        offset.set(x, y);
        updateMatrix();
    }

    public void setRotation(float degrees) {
        // An unchanged angle returns early, so setting the hands on every frame leaves matrices
        // and dirty flags alone until a hand actually moves.
        if (rotation == degrees) return;
        rotation = degrees;
        updateMatrix();
    }

    /** Recomputes the matrix of this layer and of every layer below it. */
    public void updateMatrix() {
        Layer parentLayer = parentLayer();
        PointF s = getScale();
        if (parentLayer != null) matrix.set(parentLayer.matrix);
        else matrix.reset();
        // The pre-operations apply to layer points in reverse order: a point is first turned about
        // the pivot, then moved by the offset, then mapped by the parent. With scale (2, 2), an
        // offset of (10, 20) becomes a shift of 20, 40 pixels, and a pivot of (5, 5) turns about
        // (10, 10).
        matrix.preTranslate(offset.x * s.x, offset.y * s.y);
        matrix.preRotate(rotation, pivot.x * s.x, pivot.y * s.y);
        // The walk does not go into layers; each layer it reaches recomputes itself from this new
        // matrix and carries on into its own children, so the whole subtree follows.
        for (Layers child : children) {
            child.traverse(node -> !node.isLayer(), node -> {
                if (node.isLayer()) ((Layer) node).updateMatrix();
            });
        }
        invalidate();
    }

    /** Its nodes become dirty, and the face draws again. */
    public void invalidate() {
        // Every node in the subtree is marked, not only this layer, because all of them may have
        // moved.
        traverse(node -> true, node -> {
            if (node instanceof BaseNode) ((BaseNode) node).dirty = true;
        });
        markPathDirty();
    }

    /** Draws the visible nodes of this layer; false when the layer is hidden. */
    @Override
    public boolean draw(Canvas canvas, RenderPass pass) {
        if (!isVisible()) return false;
        for (Layers child : children) {
            if (child instanceof BaseNode && child.isVisible()) {
                BaseNode node = (BaseNode) child;
                // Each node's transform is rebuilt on every draw: the layer's matrix first, then
                // the node's top-left corner within the layer.
                node.transform.set(matrix);
                node.transform.preTranslate(node.rect.left, node.rect.top);
                // The alpha combines all ancestor layers, so a half-transparent parent fades every
                // node below it.
                node.bufferPaint.setAlpha(Math.round(getAlpha()));
                node.draw(canvas, pass);
            }
        }
        return true;
    }

    @Override
    public boolean isLayer() {
        return true;
    }

    @Override
    public void afterVisit() {
        // A renderer's walk clears this after visiting the layer, so a dirty flag seen later means
        // something changed since the last draw.
        dirty = false;
    }

    public enum RenderPass {
        NORMAL, MASK
    }
}
