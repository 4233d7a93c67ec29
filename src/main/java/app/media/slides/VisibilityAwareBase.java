/*
 * Tracks whether a slide element is active and filters incoming events by that. Being active
 * requires being enabled, shown by its layers, and not hidden. Each of the three inputs arrives
 * through its own callback, updates one flag, and re-reports the combined result to
 * onVisibilityChanged. Clock ticks and named triggers reach subclasses only while active. The
 * constructor copies the initial enabled and hidden flags from the context and adds itself to the
 * context's listener lists.
 */
package app.media.slides;

import app.AppContext;
import app.engine.core.media.LifecycleListener;
import app.engine.core.media.ScopeListener;
import app.engine.core.media.events.VisibilityEvents;
import app.watch.engine.scene.Layers;
import app.engine.core.render.StateListener;
import app.engine.core.time.UpdateFrequency;
import app.engine.core.time.clock.TimeField;
import app.engine.core.time.clock.TimeListener;
import app.engine.core.time.clock.TimeUnitKind;
import app.engine.core.time.clock.TimeUnits;
import app.engine.core.time.clock.TimeValue;

public abstract class VisibilityAwareBase implements TimeListener, VisibilityEvents, StateListener,
        LifecycleListener, ScopeListener {
    public boolean hidden;
    public boolean enabled;
    /**
     * Starts true, so only a layers event can turn it off.
     */
    public boolean enabledByCaller = true;

    public VisibilityAwareBase(AppContext ctx) {
        this.enabled = ctx.enabled;
        this.hidden = ctx.hidden;
        ctx.listeners.add(this);
        ctx.scopeListeners.add(this);
    }

    /**
     * Maps the trigger to second, minute or 0–23 hour ticks. Any other trigger leaves symbol null
     * and subscribes nothing.
     */
    public void scheduleTick(UpdateFrequency ctx, UpdateTrigger trigger) {
        TimeUnitKind symbol = null;
        switch (trigger) {
            case ON_NEXT_SECOND:
                symbol = TimeUnitKind.SECOND;
                break;
            case ON_NEXT_MINUTE:
                symbol = TimeUnitKind.MINUTE;
                break;
            case ON_NEXT_HOUR:
                symbol = TimeUnitKind.HOUR_0_23;
                break;
        }
        if (symbol != null) {
            TimeField field = TimeUnits.forKind(symbol);
            // Registers this object as the listener for that field with the source the frequency
            // object supplies.
            ctx.forField(field).subscribe(field, this);
        }
    }

    @Override
    public void onTimeChanged(TimeField field, TimeValue time) {
        // Ticks that arrive while inactive are dropped, not queued.
        if (isActive()) {
            onTimeEvent(field, time);
        }
    }

    @Override
    public void onLayersChanged(Layers event) {
        this.enabledByCaller = event.isVisible();
        refreshVisibility();
    }

    @Override
    public void onTrigger(String name) {
        if (isActive()) {
            onTriggerEvent(name);
        }
    }

    @Override
    public void onEnabledChanged(boolean value) {
        this.enabled = value;
        refreshVisibility();
    }

    @Override
    public boolean acceptsEvents() {
        return true;
    }

    public abstract void onTimeEvent(TimeField callback, TimeValue time);

    public abstract void onTriggerEvent(String name);

    @Override
    public void onHiddenChanged(boolean value) {
        this.hidden = value;
        refreshVisibility();
    }

    public final boolean isActive() {
        // All three conditions must hold. For example, an element that is enabled and shown by its
        // layers but hidden gives false.
        return enabled && enabledByCaller && !hidden;
    }

    /**
     * Called after every input update even when the combined result is unchanged, so subclasses
     * can receive the same value again.
     */
    public final void refreshVisibility() {
        onVisibilityChanged(isActive());
    }

    public abstract void onVisibilityChanged(boolean value);

    public enum UpdateTrigger {
        NONE, ON_VISIBLE,
        ON_NEXT_SECOND, ON_NEXT_MINUTE, ON_NEXT_HOUR
    }
}
