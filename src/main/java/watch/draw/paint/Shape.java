/*
 * Base of every node in shape drawing: the shapes that emit draw commands and the modifiers that
 * only adjust a paint. traverse passes one paint down the subtree so that modifiers beneath a
 * shape edit that shape's paint, then lets the visitor turn the node into commands.
 */
package watch.draw.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import app.watch.engine.scene.Layers;
import app.watch.engine.scene.NodeElement;
import app.watch.engine.scene.NodeVisitor;
import c.e.b.s.c0.drawing.DrawCommand;

import java.util.ArrayList;
import java.util.function.Predicate;

public abstract class Shape extends NodeElement {

    public Paint.Style style = Paint.Style.STROKE;

    public float strokeWidth = 0;
    public Paint.Cap strokeCap = Paint.Cap.BUTT;
    public Paint.Join strokeJoin = Paint.Join.MITER;
    public PorterDuff.Mode xferMode = PorterDuff.Mode.SRC_OVER;

    public GradientPaint paint;
    public float width = 0;
    public float height = 0;

    public Shape(Layers parent)
    {
        super(parent);
    }

    public abstract DrawCommand buildShape(RectF bounds);

    @Override
    public ArrayList<DrawCommand> traverse(
            NodeVisitor visitor,
            Predicate<Layers> filter,
            GradientPaint paint)
    {
        // A null paint marks the top of a shape subtree, which then uses its own paint; every
        // descendant receives that same object.
        GradientPaint appliedPaint = paint == null ? this.paint:paint;

        ArrayList<DrawCommand> commands = new ArrayList<>();

        if (filter.test(this)) {
            // The paint is applied before the children are visited, so a shape resets its paint
            // first and the modifiers below can then add to it.
            visitor.apply(this, appliedPaint);
            for (Layers child : children) {
                ArrayList<DrawCommand> drawCommands = child.traverse(
                        visitor,
                        filter,
                        appliedPaint);

                if (drawCommands != null)
                    commands.addAll(drawCommands);
            }

            // Collection runs after the children, so this node's command is built with the paint
            // as the whole subtree left it.
            commands = ((ArrayList<DrawCommand>)visitor.collect(this, (Object)commands));
        }

        // A node that fails the filter yields an empty list, and its children are skipped.
        return commands;
    }

    public abstract void applyPaint(GradientPaint paint, int alpha);
}
