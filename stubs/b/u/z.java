// Stand-in for the shrunk AndroidX/Material utility class the code was written against: clamping,
// theme attribute reads and arc angles, written from their callers.
package b.u;

import android.content.Context;
import android.util.TypedValue;

import watch.animation.Offset;
import watch.animation.Rotation;

public final class z {

    public static float a(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static boolean a(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }

    public static int a(Context context, int attr, int defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        return defaultValue;
    }

    /**
     * Start angle and sweep of the arc from start to end in the given direction. A counterclockwise
     * arc is drawn clockwise from end, as RingEffect does it.
     */
    public static Offset a(float start, float end, Rotation rotation) {
        float sweep = end - start;
        switch (rotation) {
            case CLOCKWISE:
                return new Offset(start, sweep < 0 ? sweep + 360 : sweep);
            case COUNTER_CLOCKWISE:
                return new Offset(end, sweep > 0 ? 360 - sweep : -sweep);
            default:
                return new Offset(start, sweep);
        }
    }
}
