/*
 * Stateless singleton implementing l: its a passes the slot, rectangle and coordinates unchanged
 * to the runtime's static rectCallbackSecondary, then always returns false every time.
 */
package app.watchface.display;

import android.graphics.Rect;

import b.z.d.i;
import b.z.d.l;

import com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntime;

public final class RectCallbackSecondary implements l {
    public static final RectCallbackSecondary INSTANCE = new RectCallbackSecondary();

    private RectCallbackSecondary() {}

    @Override // b.z.d.l
    public final boolean a(i slot, Rect rect, int x, int y) {
        WatchFaceStudioRuntime.rectCallbackSecondary(slot, rect, x, y);
        return false;
    }
}
