/*
 * Implemented by UpdateFrequency for clock fields. FaceLoader.bind subscribes through it and then
 * reads the current value once.
 */
package app.engine.core.time;

import app.engine.core.time.clock.TimeField;
import app.engine.core.time.clock.TimeListener;
import app.engine.core.time.clock.TimeValue;

/**
 * Where the values of a field come from.
 */
public interface TimeSource {
    void subscribe(TimeField field, TimeListener listener);

    TimeValue getValue(TimeField field);
}
