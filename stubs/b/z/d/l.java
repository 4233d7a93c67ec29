// Stand-in for the Wear watch face library's complication tap filter.
package b.z.d;

import android.graphics.Rect;

public interface l {
    boolean a(i slot, Rect bounds, int x, int y);
}
