/*
 * Page adapter for the pager: the count that a returns is the size of the owner's pages list, and
 * every position gets a new ConfigurationFragment whatever page it is.
 */
package app.watchface.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import b.m.d.o;

public class FragmentPagerStateAdapter extends FragmentStateAdapter {
    public final PagerFragment owner;
    public final Context context;

    @Override
    public int a() {
        return owner.pages.size();
    }

    @Override
    public Fragment createFragment(int position) {
        return new ConfigurationFragment();
    }

    public FragmentPagerStateAdapter(PagerFragment pagerFragment, o fragmentManager, Context context) {
        super(fragmentManager);
        this.owner = pagerFragment;
        this.context = context;
    }
}
