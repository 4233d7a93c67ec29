/*
 * Builds one TimeField per TimeUnitKind when the class loads. forKind always returns that same
 * instance, which is what lets identity-keyed subscriber maps match.
 */
package app.engine.core.time.clock;

import java.util.EnumMap;

/**
 * The clock fields, one per kind, named after it.
 */
public class TimeUnits {
    public static final EnumMap<TimeUnitKind, TimeField> fields = new EnumMap<>(TimeUnitKind.class);

    static {
        for (TimeUnitKind kind : TimeUnitKind.values()) fields.put(kind, new TimeField(kind.name()));
    }

    public static TimeField forKind(TimeUnitKind kind) {
        return fields.get(kind);
    }
}
