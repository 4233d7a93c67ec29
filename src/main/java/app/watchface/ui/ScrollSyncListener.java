/*
 * Follows a RecyclerView's scrolling. Each scroll step notifies tracker and, while the owner's
 * scrollIndicator is visible, turns that indicator in step with the vertical movement. When
 * scrolling goes idle, PagerFragment.onScrollIdle is called with the container.
 */
package app.watchface.ui;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.watchface.engine.touch.ScrollTracker;

public class ScrollSyncListener extends RecyclerView.s {
    public final PagerFragment owner;
    public final ScrollTracker tracker;
    public final RecyclerView recyclerView;
    public final FrameLayout container;

    @Override // androidx.recyclerview.widget.RecyclerView.s
    public void a(RecyclerView recyclerView, int dx, int dy) {
        this.tracker.onScrolled();
        if (this.owner.scrollIndicator.getVisibility() == 0) {
            LinearLayoutManager layoutManager = (PagerFragment.PagerLayoutManager) this.recyclerView.getLayoutManager();
            int height = this.recyclerView.getHeight();
            // dy is passed as a fraction of the view height, so 45 px on a 450 px view gives 0.1;
            // the last argument is true when the scroll offset is an exact multiple of the height.
            this.owner.scrollIndicator.rotate(layoutManager.P(), (float) dy / ((float) height), this.recyclerView.computeVerticalScrollOffset() % height == 0);
        }
    }

    public ScrollSyncListener(PagerFragment pagerFragment, ScrollTracker scrollTracker, RecyclerView recyclerView, FrameLayout frameLayout) {
        this.owner = pagerFragment;
        this.tracker = scrollTracker;
        this.recyclerView = recyclerView;
        this.container = frameLayout;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.s
    public void a(RecyclerView recyclerView, int newState) {
        // 0 is RecyclerView's idle scroll state.
        if (newState == 0) {
            PagerFragment.onScrollIdle(this.owner, recyclerView, this.container);
        }
    }
}
