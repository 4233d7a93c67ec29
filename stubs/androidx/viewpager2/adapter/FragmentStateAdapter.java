// Stand-in for the AndroidX FragmentStateAdapter: the pages of a ViewPager2 as fragments.
package androidx.viewpager2.adapter;

import androidx.fragment.app.Fragment;

import b.m.d.o;

public abstract class FragmentStateAdapter {
    public final o manager;

    /**
     * AndroidX also takes a Lifecycle here; this stub keeps only the manager, which ViewPager2
     * uses directly to swap pages.
     */
    public FragmentStateAdapter(o manager) {
        this.manager = manager;
    }

    /** Page count. */
    public abstract int a();

    public abstract Fragment createFragment(int position);
}
