/*
 * Stateless singleton implementing l: its a passes the slot, rectangle and coordinates unchanged
 * to the runtime's static rectCallbackPrimary, then always returns false.
 */
package app.watchface.display;

import android.graphics.Rect;

import b.z.d.i;
import b.z.d.l;

import com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntime;

public final class RectCallbackPrimary implements l {
    public static final RectCallbackPrimary INSTANCE = new RectCallbackPrimary();

    private RectCallbackPrimary() {}

    @Override // b.z.d.l
    public final boolean a(i slot, Rect rect, int x, int y) {
        WatchFaceStudioRuntime.rectCallbackPrimary(slot, rect, x, y);
        return false;
    }
}
