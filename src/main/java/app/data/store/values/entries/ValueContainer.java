/*
 * Gives a named type to the map from clock unit to latest value that UpdateFrequency keeps.
 */
package app.data.store.values.entries;

import app.engine.core.time.clock.TimeUnitKind;
import app.engine.core.time.clock.TimeValue;

import java.util.HashMap;

public class ValueContainer {

    /** The current value of each clock unit. */
    public static class ValueMap extends HashMap<TimeUnitKind, TimeValue> {
    }
}
