/*
 * Receives from ClockSource.tick the milliseconds since the previous frame.
 */
package app.engine.core.render.timing;

public interface VisibilityListener {
    void onTimeTick(long frameMs);
}
