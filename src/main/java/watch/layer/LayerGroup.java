/*
 * Groups child layers that a named trigger shows together. The constructor subscribes the group to
 * the context's triggers under its own id. Each trigger enables every child and restarts one stop
 * task on the group's controller, set to the group's delay. The group takes events only while it
 * is visible.
 */
package watch.layer;

import app.AppContext;
import app.engine.core.media.events.VisibilityEvents;
import app.watch.engine.scene.Layers;
import app.watchface.engine.scene.Layer;
import watch.animation.AnimationStopTask;
import watch.animation.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Layers shown together on a trigger: its trigger turns every layer on, and after the delay only
 * the first enabled one stays.
 */
public class LayerGroup extends Layer implements VisibilityEvents {
    public final List<Layers> layers = new ArrayList<>();
    /** The id of the child layer shown when no other is. */
    public final String background;
    public final long delay;
    public final GroupController controller = new GroupController(this);

    public LayerGroup(Layers parent, AppContext context, String id, String background, long delay) {
        super(parent);
        this.id = id;
        this.background = background;
        this.delay = delay;
        context.triggers.subscribe(id, this);
    }

    /**
     * Scans the children in order for the first whose id equals background. Gives null when none
     * matches, which includes a null background, since equals(null) is false.
     */
    public static Layers getBackground(LayerGroup group) {
        for (Layers layer : group.layers) {
            if (layer.id != null && layer.id.equals(group.background)) return layer;
        }
        return null;
    }

    @Override
    public void onTrigger(String name) {
        for (Layers layer : layers) layer.setEnabled(true);
        // Stopping the earlier task first means a repeated trigger restarts the delay instead of
        // leaving two tasks on one controller.
        if (controller.timer != null) controller.timer.stop();
        controller.timer = new AnimationStopTask(controller, delay);
        controller.timer.start();
    }

    @Override
    public boolean acceptsEvents() {
        return isVisible();
    }

    public static class GroupController extends Controller {
        public final LayerGroup outer;

        public GroupController(LayerGroup outer) {
            this.outer = outer;
        }
    }
}
