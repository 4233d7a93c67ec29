/*
 * Holds the objects shared by a running face and broadcasts two flags. setEnabled and setHidden
 * each notify their own listener list only when the value really changes, so setting the same
 * value twice tells nobody.
 */
package app;

import android.content.Context;

import app.engine.core.media.LifecycleListener;
import app.engine.core.media.ScopeListener;
import app.engine.core.media.events.Triggers;
import app.engine.core.render.timing.ClockSource;
import app.engine.core.time.UpdateFrequency;
import watch.resource.ResourceManager;

import java.util.ArrayList;

/**
 * The one context of a running face: its resources, its state (enabled is false in ambient,
 * hidden is true while the face is not visible), its triggers and its clocks.
 */
public class AppContext {
    public final Context context;
    public final ResourceManager resourceManager;
    public boolean enabled = true;
    public boolean hidden = false;
    public final ArrayList<LifecycleListener> listeners = new ArrayList<>();
    public final ArrayList<ScopeListener> scopeListeners = new ArrayList<>();
    public final Triggers triggers = new Triggers();
    /**
     * FaceLoader sets this object's configuration source when it reads a WatchFace element, and
     * binds fields through it.
     */
    public final UpdateFrequency updateFrequency = new UpdateFrequency();
    public final ClockSource clock = new ClockSource();

    public AppContext(Context context, ResourceManager resourceManager) {
        this.context = context;
        this.resourceManager = resourceManager;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        // The loop walks a copy, so a listener may add or remove listeners while being told. A
        // listener added during the loop first hears of the next change.
        for (LifecycleListener listener : new ArrayList<>(listeners)) listener.onEnabledChanged(enabled);
    }

    public void setHidden(boolean hidden) {
        if (this.hidden == hidden) return;
        this.hidden = hidden;
        for (ScopeListener listener : new ArrayList<>(scopeListeners)) listener.onHiddenChanged(hidden);
    }
}
