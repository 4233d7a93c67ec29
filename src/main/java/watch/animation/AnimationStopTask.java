/*
 * When its delay elapses, this task collapses the owning group's layers down to one visible layer,
 * or falls back to the group's background, and then clears the owner's timer reference. Because it
 * extends UiTimer, onTick runs on the main thread. Layers that come before the first enabled one
 * are left untouched.
 */
package watch.animation;

import watch.layer.LayerGroup;
import app.watch.engine.scene.Layers;

public class AnimationStopTask extends UiTimer {
    public final Controller owner;

    @Override
    public void onTick() {
        // Keep the first enabled layer and disable every later one
        boolean skip = true;
        for (Layers next : ((LayerGroup.GroupController) owner).outer.layers) {
            if (skip) {
                if (next.isEnabled()) {
                    skip = false;
                }
            } else {
                next.setEnabled(false);
            }
        }
        // No layer was enabled: show the background instead
        if (skip && LayerGroup.getBackground(((LayerGroup.GroupController) owner).outer) != null) {
            LayerGroup.getBackground(((LayerGroup.GroupController) owner).outer).setEnabled(true);
        }
        owner.timer = null;
    }

    public AnimationStopTask(Controller controller, long delay) {
        super(delay);

        this.owner = controller;
    }
}
