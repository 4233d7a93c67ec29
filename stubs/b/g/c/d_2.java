// Stand-in for the AndroidX ConstraintSet, as far as circle constraints.
package b.g.c;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    public final Map<Integer, float[]> circles = new HashMap<>();

    /** Takes the layout's constraints. */
    public void b(ConstraintLayout layout) {
        // AndroidX clone copies every constraint of every child; this stub copies only the circle
        // map.
        circles.clear();
        circles.putAll(layout.circles);
    }

    /** Puts the view on a circle of that radius about the centre view, at the angle in degrees. */
    public void a(int viewId, int centerId, int radius, float angle) {
        circles.put(viewId, new float[]{centerId, radius, angle});
    }

    /** Applies the constraints to the layout. */
    public void a(ConstraintLayout layout) {
        layout.circles.clear();
        layout.circles.putAll(circles);
        layout.requestLayout();
    }
}
