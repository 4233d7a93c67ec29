/*
 * Implemented by BaseNode; draw gets the target canvas and the current Layer.RenderPass.
 */
package app.watch.engine.scene;

import android.graphics.Canvas;

import app.watchface.engine.scene.Layer;

public interface Renderable {
    boolean draw(Canvas canvas, Layer.RenderPass pass);
}
