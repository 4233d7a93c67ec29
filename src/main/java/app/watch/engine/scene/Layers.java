/*
 * A scene tree node. Building a child attaches it to its parent's children. Visibility is not
 * stored but derived by walking up the parents. setEnabled tells the StateListeners in the
 * affected subtree and marks the path to the root dirty so the face draws again.
 */
package app.watch.engine.scene;

import app.engine.core.render.StateListener;
import app.watchface.engine.scene.Layer;
import c.e.b.s.c0.drawing.DrawCommand;
import watch.draw.paint.GradientPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A node of the scene graph. A node is visible while it and every node above it are enabled.
 */
public class Layers {
    public String id;
    public Layers parent;
    public final ArrayList<Layers> children = new ArrayList<>();
    public final ArrayList<StateListener> stateListeners = new ArrayList<>();
    public boolean enabled = true;

    public Layers(Layers parent) {
        this.parent = parent;
        // A null parent makes a root.
        if (parent != null) parent.children.add(this);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // An unchanged flag returns at once: no listener is told and nothing is marked dirty.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        // Only the nodes whose visibility follows this flag are told: this one and its enabled
        // descendants, and only when everything above is visible.
        if (parent == null || parent.isVisible()) {
            // node == this lets the walk enter this node's children even right after it was
            // disabled, so they hear of the change.
            traverse(node -> node == this || node.enabled,
                    node -> new ArrayList<>(node.stateListeners).forEach(l -> l.onLayersChanged(node)));
        }
        // Runs even when something above is hidden and no listener was told.
        markPathDirty();
    }

    public boolean isVisible() {
        // A root is visible exactly when it is enabled; any disabled ancestor hides the node.
        return enabled && (parent == null || parent.isVisible());
    }

    /** Registers a listener and tells it the current visibility at once. */
    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
        listener.onLayersChanged(this);
    }

    public List<Layers> elements() {
        return children;
    }

    public boolean isLayer() {
        return false;
    }

    public void traverse(Predicate<Layers> visit, Consumer<Layers> after) {
        // The test runs before the children are visited, while after runs once they are done, so
        // children are handled before their parent. The copy lets after add or remove children.
        if (visit.test(this)) {
            for (Layers child : new ArrayList<>(children)) child.traverse(visit, after);
        }
        after.accept(this);
    }

    public ArrayList<DrawCommand> traverse(NodeVisitor visitor, Predicate<Layers> filter, GradientPaint paint) {
        return new ArrayList<>();
    }

    public void afterVisit() {
    }

    /** Marks every layer from here up to the root dirty, so the face draws again. */
    public void markPathDirty() {
        for (Layers node = this; node != null; node = node.parent) {
            // Nodes that are not a Layer are passed over, and the walk never stops early, so every
            // Layer up to the root is marked.
            if (node instanceof Layer) ((Layer) node).dirty = true;
        }
    }
}
