// Stand-in for the AndroidX ViewPager2: shows one page's fragment at a time and tells its
// callbacks when a page is reached.
package androidx.viewpager2.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends FrameLayout {
    public final List<g> callbacks = new ArrayList<>();
    public FragmentStateAdapter adapter;
    public Fragment shown;
    public int currentItem = 0;

    public ViewPager2(Context context) {
        super(context);
    }

    public abstract static class g {
        public void a(int position, float offset, int offsetPixels) {
        }

        public void b(int position) {
        }
    }

    public void registerOnPageChangeCallback(g callback) {
        callbacks.add(callback);
    }

    public void setAdapter(FragmentStateAdapter adapter) {
        this.adapter = adapter;
        if (adapter.a() > 0) setCurrentItem(0);
    }

    public void setCurrentItem(int position) {
        // AndroidX skips a call for the page already shown and scrolls smoothly; this stub always
        // fires both callbacks once and replaces the fragment.
        currentItem = position;
        for (g callback : new ArrayList<>(callbacks)) {
            callback.a(position, 0, 0);
            callback.b(position);
        }
        if (shown != null) adapter.manager.remove(shown);
        shown = adapter.createFragment(position);
        adapter.manager.add(this, shown);
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
