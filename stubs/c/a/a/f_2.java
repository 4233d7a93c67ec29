// Stand-in for a Lottie composition: the size, frame range and frame rate read from the JSON.
package c.a.a;

import android.graphics.Rect;

public class f_2 {
    public final Rect j;
    public final float ip;
    public final float op;
    public final float fr;

    public f_2(Rect bounds, float ip, float op, float fr) {
        this.j = bounds;
        this.ip = ip;
        this.op = op;
        this.fr = fr;
    }

    /** Duration in ms. */
    public float a() {
        return (op - ip) / fr * 1000;
    }

    /** Frame count. */
    public float b() {
        return op - ip;
    }
}
