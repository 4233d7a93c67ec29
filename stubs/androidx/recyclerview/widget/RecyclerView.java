// Stand-in for AndroidX's RecyclerView, written from its callers here: a vertical list of
// items one view high, scrolled by drags (snapping to the nearest item on release) and by rotary
// input (one item a step). It tells its scroll listeners of each move and of coming to rest.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    public final List<s> scrollListeners = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public int itemCount;
    public int offset;
    public float lastY;
    public int pendingPosition = -1;

    public RecyclerView(Context context) {
        super(context);
    }

    public abstract static class s {
        public void a(RecyclerView recyclerView, int dx, int dy) {
        }

        public void a(RecyclerView recyclerView, int newState) {
        }
    }

    /** A one-line description: class, layout manager and item count. */
    public String l() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + "}, layout:" + layoutManager
                + ", items:" + itemCount;
    }

    public void addOnScrollListener(s listener) {
        scrollListeners.add(listener);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        offset = Math.max(0, Math.min(offset, (itemCount - 1) * getHeight()));
    }

    @Override
    public int computeVerticalScrollOffset() {
        return offset;
    }

    @Override
    public void scrollBy(int x, int y) {
        int target = Math.max(0, Math.min(offset + y, Math.max(0, itemCount - 1) * getHeight()));
        int dy = target - offset;
        offset = target;
        for (s listener : new ArrayList<>(scrollListeners)) listener.a(this, 0, dy);
    }

    /** Moves to the item and comes to rest there; before the list has a size, once it has one. */
    public void scrollToPosition(int position) {
        if (getHeight() == 0) {
            pendingPosition = position;
            return;
        }
        scrollBy(0, position * getHeight() - offset);
        settle();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        offset = pendingPosition >= 0 ? pendingPosition * height : offset / Math.max(oldHeight, 1) * height;
        pendingPosition = -1;
    }

    public void settle() {
        // AndroidX reports an idle state only when the scroll state actually changes; this stub
        // reports one on every call, even when the list was already at rest.
        for (s listener : new ArrayList<>(scrollListeners)) listener.a(this, SCROLL_STATE_IDLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, Math.round(lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int height = Math.max(getHeight(), 1);
                // AndroidX flings on release and snaps only with a SnapHelper attached; this stub
                // always snaps to the nearest whole item.
                scrollToPosition(Math.round(offset / (float) height));
                break;
        }
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_SCROLL) return super.onGenericMotionEvent(event);
        // AndroidX scrolls by the axis value times a scaled scroll factor, in pixels; this stub
        // moves exactly one item per event, whatever the value.
        scrollToPosition(offset / Math.max(getHeight(), 1) + (event.getAxisValue(MotionEvent.AXIS_SCROLL) < 0 ? 1 : -1));
        return true;
    }
}
