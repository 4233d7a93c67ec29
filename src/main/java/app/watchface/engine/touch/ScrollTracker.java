/*
 * Holds one flag that PagerFragment.dispatchTouch sets on a down or move and clears on any other
 * action.
 */
package app.watchface.engine.touch;

/**
 * Whether a finger is down on the options list.
 */
public class ScrollTracker {
    public boolean fingerDown = false;

    public void onScrolled() {
    }
}
