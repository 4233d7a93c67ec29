/*
 * Keeps a pager's page indicators and page view in step with paging. a, given a position and an
 * offset, cross-fades the indicator of that page into the next one and, at offset 0, shows only
 * that page's indicator. b, given a position, plays a drop-and-return animation on the host's page
 * view when the page changed, then hands over to host.onPageSettled; currentPage remembers the
 * last position b saw.
 */
package app.watchface.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.watchface.ui.indicator.IndicatorHolder;

public class PageChangeListener extends ViewPager2.g {
    public int currentPage = 0;
    public final PagerFragment host;
    public final IndicatorHolder indicators;
    public final FrameLayout indicatorContainer;
    public final RecyclerView recycler;

    public PageChangeListener(PagerFragment pagerFragment, IndicatorHolder indicatorHolder, FrameLayout frameLayout, RecyclerView recyclerView) {
        this.host = pagerFragment;
        this.indicators = indicatorHolder;
        this.indicatorContainer = frameLayout;
        this.recycler = recyclerView;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.g
    public void a(int position, float offset, int offsetPixels) {
        IndicatorHolder indicatorHolder = this.indicators;
        View view = indicatorHolder.views.get(position);
        view.setAlpha(1.0f - offset);
        // At offset 0 the page's indicator shows, both neighbours hide, and trailingView shows
        // only on the last page.
        if (offset == 0.0f) {
            view.setVisibility(View.VISIBLE);
            if (position - 1 >= 0) {
                indicatorHolder.views.get(position - 1).setVisibility(View.INVISIBLE);
            }
            if (position + 1 < indicatorHolder.views.size()) {
                indicatorHolder.views.get(position + 1).setVisibility(View.INVISIBLE);
            }
            if (indicatorHolder.trailingView != null) {
                if (position == indicatorHolder.views.size() - 1) {
                    indicatorHolder.trailingView.setVisibility(View.VISIBLE);
                } else {
                    indicatorHolder.trailingView.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (position + 1 < indicatorHolder.views.size()) {
            indicatorHolder.views.get(position + 1).setAlpha(offset);
        }
    }

    @Override // androidx.viewpager2.widget.ViewPager2.g
    public void b(int position) {
        int height = this.host.pageContainer.getHeight();
        // The animation plays only when the position differs from the last one; currentPage starts
        // at 0, so a first position of 0 skips it.
        if (position - this.currentPage != 0) {
            this.currentPage = position;
            // The page view drops by the container's height, reaching it at 750 ms and returning
            // by 1500 ms.
            Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) height);
            translateAnimation.setDuration(1500L);
            // Moves out over the first half and back over the second half
            translateAnimation.setInterpolator(input -> input < 0.5f ? 2.0f * input : 2.0f - (2.0f * input));
            this.host.pageView.startAnimation(translateAnimation);
        }
        // Runs on every call, whether or not the page changed.
        this.host.onPageSettled(this.indicatorContainer, this.recycler, position);
    }
}
