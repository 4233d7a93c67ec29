/*
 * notifyChanged walks up the parents and calls onUpdate on the first BaseNode only; with none
 * above, the change goes nowhere.
 */
package app.watch.engine.scene;

/**
 * A node that describes part of the nearest BaseNode above it, which is told of its changes.
 */
public class NodeElement extends Layers {

    public NodeElement(Layers parent) {
        super(parent);
    }

    public void notifyChanged() {
        for (Layers node = parent; node != null; node = node.parent) {
            if (node instanceof BaseNode) {
                ((BaseNode) node).onUpdate(this);
                return;
            }
        }
    }
}
