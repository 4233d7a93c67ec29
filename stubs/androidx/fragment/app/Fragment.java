// Stand-in for the AndroidX Fragment: a part of an activity's screen with its own view.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /**
     * AndroidX reaches the activity through the fragment's host; here o.add sets this field and
     * o.remove clears it.
     */
    public Activity activity;
    public View view;

    /** Makes the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    /** The activity it is attached to. */
    public final Activity K0() {
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return activity;
    }

    /** Paused. */
    public void r0() {
    }

    /** Resumed. */
    public void w0() {
    }
}
