package app.watchface.engine.touch;

/**
 * Whether a finger is down on the options list, and how often it has scrolled.
 */
public class ScrollTracker {
    public boolean fingerDown = false;
    public int scrolls = 0;

    public void onScrolled() {
        scrolls++;
    }
}
