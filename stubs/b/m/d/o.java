// Stand-in for the AndroidX FragmentManager of one activity.
package b.m.d;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class o {
    public final Activity activity;

    public o(Activity activity) {
        this.activity = activity;
    }

    /** Attaches the fragment, makes its view, adds it to the container and resumes it. */
    public void add(ViewGroup container, Fragment fragment) {
        // AndroidX does this in a transaction that runs later; this stub attaches the fragment,
        // makes its view and resumes it at once.
        fragment.activity = activity;
        fragment.view = fragment.a(LayoutInflater.from(activity), container, null);
        container.addView(fragment.view);
        fragment.w0();
    }

    /** Pauses the fragment and takes its view out. */
    public void remove(Fragment fragment) {
        fragment.r0();
        if (fragment.view != null && fragment.view.getParent() != null) {
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
        }
        fragment.activity = null;
    }
}
