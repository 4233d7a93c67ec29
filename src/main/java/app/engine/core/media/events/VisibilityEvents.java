/*
 * Subscriber of Triggers; onTrigger runs only while acceptsEvents returns true.
 */
package app.engine.core.media.events;

public interface VisibilityEvents {
    void onTrigger(String name);

    boolean acceptsEvents();
}
