/*
 * Creates one hidden TextView per page label at the top centre of the container and one hidden
 * trailing view at the bottom centre, and keeps them so the right one can be shown. Each view is
 * added to the container as soon as it is made, so building a second holder adds a second set of
 * views.
 */
package app.watchface.ui.indicator;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The page labels, stacked in the indicator container, and the view shown on the last page.
 */
public class IndicatorHolder {
    public final List<View> views = new ArrayList<>();
    public final View trailingView;

    public IndicatorHolder(FrameLayout container, List<String> labels, String trailing) {
        for (String label : labels) views.add(label(container, label, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        trailingView = label(container, trailing, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public static View label(FrameLayout container, String text, int gravity) {
        TextView view = new TextView(container.getContext());
        view.setText(text);
        // Every view starts invisible rather than gone, so each keeps its place in the layout
        // while hidden.
        view.setVisibility(View.INVISIBLE);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }
}
