/*
 * Pairs a drawable resource id with an optional colour string; both are fixed once the entry is
 * built.
 */
package app.editor.model;

/**
 * A chip of the options wheel: its drawable, tinted with colorCode (#AARRGGBB) unless that is
 * null.
 */
public class ColorEntry {
    public final String colorCode;
    public final int drawableId;

    public ColorEntry(String colorCode, int drawableId) {
        this.colorCode = colorCode;
        this.drawableId = drawableId;
    }
}
