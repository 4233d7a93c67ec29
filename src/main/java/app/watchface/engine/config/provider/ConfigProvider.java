/*
 * Keeps the listeners that subscribed to each field name and passes a value to them when putValue
 * is called with notify set.
 */
package app.watchface.engine.config.provider;

import android.content.Context;

import app.engine.core.time.TimeSource;
import app.engine.core.time.clock.TimeField;
import app.engine.core.time.clock.TimeListener;
import app.engine.core.time.clock.TimeValue;
import app.watchface.engine.config.item.ConfigurationItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The source of the configuration.* fields: who is told when one changes.
 */
public abstract class ConfigProvider implements TimeSource {
    public final Map<String, ConfigurationItem> configItems;
    public final HashMap<String, List<TimeListener>> subscribers = new HashMap<>();

    public ConfigProvider(Context context, Map<String, ConfigurationItem> configItems) {
        this.configItems = configItems;
    }

    public void putValue(String key, TimeValue value, boolean notify) {
        List<TimeListener> listeners = subscribers.get(key);
        if (!notify || listeners == null) return;
        TimeField field = new TimeField(key);
        // Listeners are called over a copy, so one added during a callback does not disturb the
        // loop; each call gets a new TimeField built from the key.
        for (TimeListener listener : new ArrayList<>(listeners)) listener.onTimeChanged(field, value);
    }

    @Override
    public void subscribe(TimeField field, TimeListener listener) {
        // Keys are field names, so a listener added twice for one name is called twice.
        subscribers.computeIfAbsent(field.name, key -> new ArrayList<>()).add(listener);
    }
}
