// Stand-in for the AndroidX ConstraintLayout, as far as circle constraints: a child with one is
// centred at its centre view's centre + radius * (sin a, -cos a), a in degrees clockwise from
// the top. Other children lie as in a FrameLayout.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class ConstraintLayout extends FrameLayout {
    /** Circle constraints by view id: centre view id, radius, angle. */
    public final Map<Integer, float[]> circles = new HashMap<>();

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] circle = circles.get(child.getId());
            View center = circle != null ? findViewById((int) circle[0]) : null;
            if (center == null) continue;
            double angle = Math.toRadians(circle[2]);
            int x = (int) Math.round((center.getLeft() + center.getRight()) / 2.0 + circle[1] * Math.sin(angle)) - child.getMeasuredWidth() / 2;
            int y = (int) Math.round((center.getTop() + center.getBottom()) / 2.0 - circle[1] * Math.cos(angle)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
