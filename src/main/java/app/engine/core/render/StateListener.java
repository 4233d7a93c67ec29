/*
 * Told by Layers when a node's visibility may have changed, and again at registration.
 */
package app.engine.core.render;

import app.watch.engine.scene.Layers;

public interface StateListener {
    void onLayersChanged(Layers layers);
}
