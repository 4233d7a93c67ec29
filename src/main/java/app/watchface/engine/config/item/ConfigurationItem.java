/*
 * Describes one style setting: its id, whether it holds a colour or a boolean, and its named
 * colour options. The editor matches a choice's name against options and treats any unmatched name
 * as a boolean.
 */
package app.watchface.engine.config.item;

import java.util.ArrayList;
import java.util.List;

/**
 * A style choice of the face: a colour out of its options, or a boolean.
 */
public class ConfigurationItem {
    public final String id;
    public final ValueType valueType;
    public final List<ColorOption> options = new ArrayList<>();
    /** The name of the option chosen by default. */
    public final String defaultValue;

    public ConfigurationItem(String id, ValueType valueType, String defaultValue) {
        this.id = id;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }

    public enum ValueType {
        COLOR, BOOLEAN
    }
}
