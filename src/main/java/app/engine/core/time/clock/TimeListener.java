/*
 * Told of each new value of a field it subscribed to.
 */
package app.engine.core.time.clock;

public interface TimeListener {
    void onTimeChanged(TimeField field, TimeValue value);
}
