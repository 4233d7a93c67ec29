/*
 * Has no equals override, so map keys match by instance, not by name.
 */
package app.engine.core.time.clock;

/**
 * A named value that can change over time, such as a clock unit or a configuration entry.
 */
public class TimeField {
    public final String name;

    public TimeField(String name) {
        this.name = name;
    }
}
