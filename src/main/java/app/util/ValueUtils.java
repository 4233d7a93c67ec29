/*
 * Static helpers that join text through concatenation or StringBuilder appends, rescale a float
 * linearly, read and convert a parcelable from a Parcel, and store values in a ValueMap wrapped as
 * TimeValue under a TimeUnitKind key. The methods share no state and need no call order.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import lib.parceling.ParcelConverter;
import lib.parcelable.ParcelableModel;

import app.data.store.values.entries.ValueContainer.ValueMap;
import app.engine.core.time.clock.TimeUnitKind;
import app.engine.core.time.clock.TimeValue;

public class ValueUtils {
    /**
     * Returns the builder's whole contents after the append, so any text already in builder is
     * included.
     */
    public static String appendViewState(RecyclerView view, StringBuilder builder) {
        builder.append(view.l());
        
        return builder.toString();
    }

    /**
     * Shifts value so origin maps to zero, scales it, then adds offset; value 5, origin 2, scale
     * 3, offset 1 gives (5-2)*3+1 = 10.
     */
    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /**
     * The class loader of type lets the parcel instantiate that parcelable class before
     * ParcelConverter converts it.
     */
    public static ParcelableModel readParcelable(Class type, Parcel parcel) {
        return ParcelConverter.fromParcelable(parcel.readParcelable(type.getClassLoader()));
    }

    /**
     * Appends in argument order with no separators, so key 7, value "a", size 3, date "b" yield
     * "7a3b".
     */
    public static void appendMixed(StringBuilder builder, int key, String value, int size, String date) {
        builder.append(key);
        builder.append(value);
        builder.append(size);
        builder.append(date);
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatWithUri(String text, Uri uri) {
        return text + uri;
    }

    /**
     * Mutates the caller's builder and returns all accumulated text, not just the two appended
     * strings.
     */
    public static String appendAll(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static String concatWithInt(String text, int number) {
        return text + number;
    }

    public static StringBuilder newBuilderWithInts(String prefix, int first, String separator, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(separator).append(second).append(suffix);
    }

    /**
     * The float, int and String overloads differ only in which TimeValue constructor wraps the
     * value.
     */
    public static void putFloat(float value, ValueMap container, TimeUnitKind key) {
        container.put(key, new TimeValue(value));
    }

    public static void putInt(int value, ValueMap container, TimeUnitKind key) {
        container.put(key, new TimeValue(value));
    }

    public static void putString(String value, ValueMap container, TimeUnitKind key) {
        container.put(key, new TimeValue(value));
    }

    public static StringBuilder newBuilderWithString(String first, String second) {
        StringBuilder builder = new StringBuilder();
        
        builder.append(first);
        builder.append(second);
        
        return builder;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
