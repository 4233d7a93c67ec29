// Stand-in for the AndroidX LinearLayoutManager: which item of its list is first in view.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    /** The first visible item. */
    public int P() {
        // With no items this gives 0, where AndroidX returns RecyclerView.NO_POSITION, which is
        // -1.
        return recyclerView.offset / Math.max(recyclerView.getHeight(), 1);
    }
}
