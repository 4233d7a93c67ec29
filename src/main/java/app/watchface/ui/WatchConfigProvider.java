/*
 * Serves configuration values. getValue strips the "configuration." prefix from a field name and
 * finds the fieldMap key whose a.a equals the rest. It then turns that key's option into a
 * TimeValue through resolveValue, using the ConfigurationItem stored under that id.
 * sendConfiguration converts a new option the same way and stores it with putValue under the
 * prefixed key.
 */
package app.watchface.ui;

import android.content.Context;

import b.z.d.m0.h;

import app.engine.core.time.clock.TimeField;
import app.engine.core.time.clock.TimeValue;
import app.watchface.engine.config.item.ColorOption;
import app.watchface.engine.config.item.ConfigurationItem;
import app.watchface.engine.config.provider.ConfigProvider;

import java.util.Map;

public class WatchConfigProvider extends ConfigProvider {
    public final Map<h, h.e_2> fieldMap;

    public WatchConfigProvider(Context context, Map<String, ConfigurationItem> map, Map<h, h.e_2> fieldMap) {
        super(context, map);
        this.fieldMap = fieldMap;
    }

    public final TimeValue resolveValue(ConfigurationItem configurationItem, h.e_2 option) {
        String value = option.a.toString();
        if (configurationItem != null) {
            if (configurationItem.valueType == ConfigurationItem.ValueType.COLOR) {
                // Colour items map the option's text to the colour of the option with that name;
                // when no name matches, the text itself is returned.
                for (ColorOption colorOption : configurationItem.options) {
                    if (value.equals(colorOption.name)) {
                        return new TimeValue(colorOption.color);
                    }
                }
            } else if (configurationItem.valueType == ConfigurationItem.ValueType.BOOLEAN) {
                // Boolean items use the option's own text, upper-cased.
                value = ((h.a_2.a_3) option).toString().toUpperCase();
            }
        }
        return new TimeValue(value);
    }

    @Override // app.watchface.engine.config.provider.ConfigProvider
    public TimeValue getValue(TimeField field) {
        // Strip the "configuration." prefix
        String substring = field.name.substring(14);
        // Keys are scanned in map order and the first id match wins; no match gives TimeValue(0).
        for (h setting : this.fieldMap.keySet()) {
            if (setting.a.a.equals(substring)) {
                return resolveValue(this.configItems.get(setting.a.a), this.fieldMap.get(setting));
            }
        }
        return new TimeValue(0);
    }

    public void sendConfiguration(h complicationSlot, h.e_2 option) {
        String id = complicationSlot.a.a;
        putValue("configuration." + id, resolveValue(this.configItems.get(id), option), true);
    }
}
