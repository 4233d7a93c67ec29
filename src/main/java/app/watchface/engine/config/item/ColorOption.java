/*
 * Pairs an option name with the ARGB colour int shown for it.
 */
package app.watchface.engine.config.item;

public class ColorOption {
    public final String name;
    public final int color;

    public ColorOption(String name, int color) {
        this.name = name;
        this.color = color;
    }
}
