/*
 * Keeps a float, its int and a text together, all fixed at construction. The String constructor
 * keeps the text as given and uses 0 when it does not parse, so "TRUE" has value 0.
 */
package app.engine.core.time.clock;

/**
 * A value of a TimeField: a number, or a text whose number is 0 unless the text is one.
 */
public class TimeValue {
    public final float value;
    public final int intValue;
    public final String text;

    public TimeValue(float value) {
        this.value = value;
        // The cast truncates toward zero: 2.9 gives 2, and -2.9 gives -2.
        this.intValue = (int) value;
        this.text = String.valueOf(value);
    }

    public TimeValue(int value) {
        this.value = value;
        this.intValue = value;
        this.text = String.valueOf(value);
    }

    public TimeValue(String text) {
        float number;
        try {
            // Also accepts forms like 1e3. Null text throws NullPointerException here rather than
            // giving 0.
            number = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            number = 0;
        }
        this.value = number;
        this.intValue = (int) number;
        this.text = text;
    }

    public float getValue() {
        return value;
    }

    /** Exact for ints, so colours keep every bit. */
    public int intValue() {
        return intValue;
    }

    @Override
    public String toString() {
        return text;
    }
}
