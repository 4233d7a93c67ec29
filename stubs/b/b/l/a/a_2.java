// Stand-in for the AndroidX AppCompatResources helper.
package b.b.l.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class a_2 {

    public static Drawable b(Context context, int id) {
        return context.getDrawable(id);
    }
}
