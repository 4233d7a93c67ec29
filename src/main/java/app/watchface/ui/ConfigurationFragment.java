/*
 * Fills a full-size frame with the view held by ComplicationViewModel and pulses that view's
 * alpha. a inflates the frame and starts the animator, r0 stops it and restores full opacity, and
 * w0 starts it again. The view is moved into the new frame, not copied.
 */
package app.watchface.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import b.o.w;

import app.watchface.engine.res.LayoutRes;

public class ConfigurationFragment extends Fragment {
    public View configView;
    public ValueAnimator fadeAnimator;

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(LayoutRes.configuration_layout, viewGroup, false);
        this.configView = new w(K0()).a(ComplicationViewModel.class).getView();
        // A view can have only one parent and addView throws if it still has one, so it is first
        // detached from any earlier container.
        ViewGroup parent = (ViewGroup) this.configView.getParent();
        if (parent != null) {
            parent.removeView(this.configView);
        }
        frameLayout.addView(this.configView);
        this.configView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Alpha pulses 1 to 0 and back, 1 s per leg, forever.
        this.fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.fadeAnimator.setDuration(1000L);
        this.fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Both control points lie on the diagonal, so this curve is a straight line and the fade
        // runs at constant speed.
        this.fadeAnimator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
        this.fadeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        this.fadeAnimator.start();
        this.fadeAnimator.addUpdateListener(animator -> this.configView.setAlpha((Float) animator.getAnimatedValue()));
        return frameLayout;
    }

    @Override
    public void r0() {
        super.r0();
        this.fadeAnimator.cancel();
        // cancel leaves alpha wherever the fade stopped, so it is reset to fully opaque.
        this.configView.setAlpha(1.0f);
    }

    @Override
    public void w0() {
        super.w0();
        this.fadeAnimator.start();
    }
}
