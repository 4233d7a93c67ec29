/*
 * Callbacks on a node with an untyped paint or commands object.
 */
package app.watch.engine.scene;

public interface NodeVisitor {
    void apply(Layers node, Object paint);

    Object collect(Layers node, Object commands);
}
