// Stand-in for the Wear watch face library's complication slot: its id, its bounds in screen
// pixels and the filter that is asked about taps.
package b.z.d;

import android.graphics.Rect;

public class i {
    public final String id;
    public final Rect bounds;
    public final l filter;

    public i(String id, Rect bounds, l filter) {
        this.id = id;
        this.bounds = bounds;
        this.filter = filter;
    }

    public boolean hitTest(int x, int y) {
        return filter.a(this, bounds, x, y);
    }
}
