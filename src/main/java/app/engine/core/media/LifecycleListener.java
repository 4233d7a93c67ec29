/*
 * Told by AppContext.setEnabled of each real change of the enabled flag.
 */
package app.engine.core.media;

public interface LifecycleListener {
    void onEnabledChanged(boolean enabled);
}
