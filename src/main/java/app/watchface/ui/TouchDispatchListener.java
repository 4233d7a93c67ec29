/*
 * Forwards every touch on the view it is set on to PagerFragment.dispatchTouch, together with the
 * tracker and layout. It returns false, so the event is never marked consumed and the view's own
 * touch handling still runs afterwards.
 */
package app.watchface.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.watchface.engine.touch.ScrollTracker;

public final class TouchDispatchListener implements View.OnTouchListener {
    private final ScrollTracker touchTracker;
    private final ConstraintLayout layout;

    public TouchDispatchListener(ScrollTracker touchTracker, ConstraintLayout layout) {
        this.touchTracker = touchTracker;
        this.layout = layout;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        PagerFragment.dispatchTouch(this.touchTracker, this.layout, view, event);
        return false;
    }
}
