/*
 * Renders the Shape nodes beneath this layer, either straight onto the frame's canvas or, when
 * cached is set, through an offscreen buffer that is blitted every frame. collectShapes walks each
 * child with a visitor that pushes paint state down the tree before each shape builds its draw
 * command. drawShapes then replays that list under the transform matrix.
 */
package watch.draw;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import app.watch.engine.scene.BaseNode;
import app.watchface.engine.scene.Layer;
import app.watch.engine.scene.Layers;
import app.watch.engine.scene.NodeElement;
import app.watch.engine.scene.NodeVisitor;
import app.watch.engine.scene.Renderable;
import c.e.b.s.c0.drawing.DrawCommand;
import watch.draw.paint.GradientPaint;
import watch.draw.paint.Shape;

import java.util.ArrayList;

public class CachedLayer extends BaseNode implements Renderable {


    /**
     * Copy of the owner's matrix taken at the last buffer rebuild; a mismatch on a later draw
     * forces a rebuild.
     */
    public final Matrix matrix = new Matrix();

    public CachedLayer(Layers parent)
    {
        super(parent);
    }

    @Override
    public void onUpdate(NodeElement element) {
        // Any change to a child element makes the cached buffer stale, so the next draw rebuilds
        // it.
        dirty = true;
        invalidate(false);
    }

    @Override
    public boolean draw(Canvas canvas, Layer.RenderPass pass) {
        StringBuilder tag = new StringBuilder()
            .append(CachedLayer.class.getSimpleName())
            .append("::onDraw");


        if (this.cached) {
            // Redraw the offscreen buffer only when the transform or the content changed.
            if (!this.matrix.equals(this.owner.matrix)) {
                matrix.set(owner.matrix);
                dirty = true;
            }
            if (dirty) {
                // The buffers are sized to the target canvas before drawing, so the offscreen pass
                // covers the area that is later copied at 0,0.
                resizeBuffers(canvas.getWidth(), canvas.getHeight());
                ArrayList<DrawCommand> drawCommands = this.collectShapes();
                this.drawShapes(this.layerCanvas, drawCommands);
                this.applyTransform(transform);
                // Cleared only after the rebuild, so a frame where nothing changed just reuses the
                // existing buffer.
                dirty = false;
            }
            canvas.drawBitmap(buffer, 0, 0, bufferPaint);
        } else
            this.drawShapes(canvas, this.collectShapes());
        return true;
    }

    public final void drawShapes(Canvas canvas, ArrayList<DrawCommand> drawCommands) {

        for (DrawCommand shape: drawCommands) {
            // save and restore keep the replaced matrix from leaking into the next command or back
            // to the caller; setMatrix replaces the canvas matrix rather than concatenating with
            // it.
            canvas.save();
            canvas.setMatrix(transform);
            shape.draw(canvas);
            canvas.restore();
        }
    }

    public final ArrayList<DrawCommand> collectShapes() {

        // The cached path builds at full opacity 255; otherwise the layer alpha is passed to each
        // node's applyPaint, rounded to an int.
        final float alpha = cached ? 255: this.getAlpha();
        ArrayList<DrawCommand> drawCommands = new ArrayList<>();

        NodeVisitor visitor = new NodeVisitor() {
            @Override
            public void apply(Layers node, Object paintObject) {
                ((Shape) node).applyPaint((GradientPaint) paintObject, Math.round(alpha));
            }

            @Override
            public Object collect(Layers node, Object collected) {
                // Only Shape nodes yield commands, and a node's own command is appended after its
                // children's. Example: a stroke shape with a ColorShape child returns just its own
                // command, since the child builds null and contributes an empty list.
                if (node instanceof Shape) {
                    Shape shape = ((Shape) node);

                    ArrayList<DrawCommand> childCommands = (ArrayList<DrawCommand>) collected;
                    // Each shape is built against a rectangle at the origin with the layer's
                    // bounds size, not at the bounds' position.
                    Rect bounds = getBounds();
                    DrawCommand item = shape.buildShape(
                            new RectF(0, 0, bounds.width(), bounds.height()));
                    ArrayList<DrawCommand> commands;
                    if (item != null) {
                        commands = new ArrayList<>();
                        commands.addAll(childCommands);
                        commands.add(item);
                    } else {
                        commands = childCommands;
                    }
                    return commands;
                }
                return null;
            }
        };

        for (Layers child: children) {
            ArrayList<DrawCommand> commands = child.traverse(
                    visitor,
                    Layers::isVisible,
                    null);
            drawCommands.addAll(commands);
        }

        return drawCommands;
    }

}
