/*
 * Stores the latest second, minute and hour and tells a field's subscribers when its value
 * changes. forField sends configuration.* fields to the configuration source instead. Values are
 * keyed by TimeUnitKind, while subscribers are keyed by TimeField instance. TimeUnits.forKind
 * bridges the two, so only subscribers that used that shared instance are reached. Until
 * configuration is set, forField returns null for configuration fields.
 */
package app.engine.core.time;

import app.data.store.values.entries.ValueContainer;
import app.engine.core.time.clock.TimeField;
import app.engine.core.time.clock.TimeListener;
import app.engine.core.time.clock.TimeUnitKind;
import app.engine.core.time.clock.TimeUnits;
import app.engine.core.time.clock.TimeValue;
import app.util.ValueUtils;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands out the source of each field: the clock fields come from here, the configuration.* fields
 * from the face's configuration.
 */
public class UpdateFrequency implements TimeSource {
    public static final String CONFIGURATION = "configuration.";

    public final ValueContainer.ValueMap values = new ValueContainer.ValueMap();
    public final HashMap<TimeField, List<TimeListener>> subscribers = new HashMap<>();
    public TimeSource configuration;

    public TimeSource forField(TimeField field) {
        // A prefix match on the name decides the source, so "configuration.x" always goes to
        // configuration.
        return field.name.startsWith(CONFIGURATION) ? configuration : this;
    }

    @Override
    public void subscribe(TimeField field, TimeListener listener) {
        subscribers.computeIfAbsent(field, key -> new ArrayList<>()).add(listener);
    }

    @Override
    public TimeValue getValue(TimeField field) {
        // valueOf throws IllegalArgumentException for a name that is not a TimeUnitKind, so only
        // clock fields can be read here.
        TimeValue value = values.get(TimeUnitKind.valueOf(field.name));
        // A field that has not been updated yet reads as 0.
        return value != null ? value : new TimeValue(0);
    }

    /**
     * Tells the subscribers of each clock field whose value changed. The first value of a field is
     * only kept: it is no change.
     */
    public void update(ZonedDateTime time) {
        update(TimeUnitKind.SECOND, time.getSecond());
        update(TimeUnitKind.MINUTE, time.getMinute());
        update(TimeUnitKind.HOUR_0_23, time.getHour());
    }

    public final void update(TimeUnitKind kind, int value) {
        TimeValue old = values.get(kind);
        // The value is stored before the check, so the first call only fills the map. For example,
        // minute 41 then 41 tells nobody, and a later 42 tells MINUTE's subscribers.
        ValueUtils.putInt(value, values, kind);
        if (old == null || old.intValue() == value) return;
        TimeField field = TimeUnits.forKind(kind);
        List<TimeListener> listeners = subscribers.get(field);
        if (listeners == null) return;
        // Listeners get the newly stored value; a copy of the list lets them subscribe while being
        // told.
        for (TimeListener listener : new ArrayList<>(listeners)) listener.onTimeChanged(field, values.get(kind));
    }
}
