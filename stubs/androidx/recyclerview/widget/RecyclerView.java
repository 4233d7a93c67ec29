// Stand-in for AndroidX's RecyclerView, written from its callers here.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public Object layoutManager;
    public int itemCount;

    public RecyclerView(Context context) {
        super(context);
    }

    /** A one-line description: class, layout manager and item count. */
    public String l() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + "}, layout:" + layoutManager
                + ", items:" + itemCount;
    }
}
