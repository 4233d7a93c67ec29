/*
 * Drives per-frame updates: tick passes the same elapsed milliseconds to every registered
 * listener, in registration order.
 */
package app.engine.core.render.timing;

import java.util.ArrayList;

/**
 * The frame clock. While anything is registered the runtime draws frames, and each frame gives
 * every registered listener the time since the previous one.
 */
public class ClockSource {
    public final ArrayList<VisibilityListener> listeners = new ArrayList<>();

    public void register(VisibilityListener listener) {
        // Registering twice keeps one entry, so a listener never gets two calls in one frame.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregister(VisibilityListener listener) {
        // Removing a listener that is not registered does nothing.
        listeners.remove(listener);
    }

    public boolean isRunning() {
        return !listeners.isEmpty();
    }

    public void tick(long frameMs) {
        // A copy, since listeners unregister and register again inside onTimeTick.
        for (VisibilityListener listener : new ArrayList<>(listeners)) listener.onTimeTick(frameMs);
    }
}
