package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import lib.parceling.ParcelConverter;
import lib.parcelable.ParcelableModel;

import app.data.store.values.entries.ValueContainer.ValueMap;
import app.engine.core.time.clock.TimeUnitKind;
import app.engine.core.time.clock.TimeValue;

public class ValueUtils {
    /**
     * Appends to the caller's builder, so the returned string includes whatever the builder
     * already held, and the builder stays changed afterwards.
     */
    public static String appendViewState(RecyclerView view, StringBuilder builder) {
        builder.append(view.l());
        
        return builder.toString();
    }

    /**
     * Subtracts before scaling, so the offset is applied in input units: (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleAndOffset(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
        return (paramFloat1 - paramFloat2) * paramFloat3 + paramFloat4;
    }

    public static ParcelableModel readParcelable(Class paramClass, Parcel paramParcel) {
        // Uses the given class's loader so the parcel can resolve types visible to that class.
        return ParcelConverter.fromParcelable((Parcelable) paramParcel.readParcelable(paramClass.getClassLoader()));
    }

    /**
     * No separators are added, so key 7, "a", 3, "b" yields "7a3b" and adjacent numbers can run
     * together.
     */
    public static void appendMixed(StringBuilder builder, int key, String value, int size, String date) {
        builder.append(key);
        builder.append(value);
        builder.append(size);
        builder.append(date);
    }

    /**
     * Java concatenation turns a null argument into the text "null" instead of throwing.
     */
    public static String concat3(String paramString1, String paramString2, String paramString3) {
        return paramString1 + paramString2 + paramString3;
    }

    /**
     * The Uri contributes its toString() form; a null Uri appends "null".
     */
    public static String concatWithUri(String paramString, Uri paramUri) {
        return paramString + paramUri;
    }

    /**
     * Mutates the caller's builder; the result includes its earlier contents.
     */
    public static String appendAll(StringBuilder paramStringBuilder, String paramString1, String paramString2) {
        paramStringBuilder.append(paramString1);
        paramStringBuilder.append(paramString2);
        return paramStringBuilder.toString();
    }

    public static StringBuilder newBuilder(String paramString) {
        return new StringBuilder().append(paramString);
    }

    public static StringBuilder newBuilderWithInt(String paramString1, int paramInt, String paramString2) {
        return new StringBuilder().append(paramString1).append(paramInt).append(paramString2);
    }

    public static String concatWithInt(String paramString, int paramInt) {
        return paramString + paramInt;
    }

    public static StringBuilder newBuilderWithInts(String paramString1, int paramInt1, String paramString2, int paramInt2, String paramString3) {
        return new StringBuilder().append(paramString1).append(paramInt1).append(paramString2).append(paramInt2).append(paramString3);
    }

    public static void putFloat(float value, ValueMap container, TimeUnitKind key) {
        TimeValue val = new TimeValue(value);
        container.put(key, val);
    }

    public static void putInt(int value, ValueMap container, TimeUnitKind key) {
        TimeValue tv = new TimeValue(value);
        container.put(key, tv);
    }

    public static void putString(String value, ValueMap container, TimeUnitKind key) {
        TimeValue v = new TimeValue(value);
        container.put(key, v);
    }

    public static StringBuilder newBuilderWithString(String paramString1, String paramString2) {
        StringBuilder builder = new StringBuilder();
        
        builder.append(paramString1);
        builder.append(paramString2);
        
        return builder;
    }

    public static String concat(String paramString1, String paramString2) {
        return paramString1 + paramString2;
    }
}
