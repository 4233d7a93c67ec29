package c.d.a.c.z;

import android.content.Context;

import b.u.z;

import c.d.a.c.b_2;

public class a_2 {
    public final boolean a;
    public final int b_4;
    public final float d;
    public final int c_4;
    public a_2(Context context) {
        this.a = z.a(context, b_2.elevationOverlayEnabled, false);
        this.b_4 = z.a(context, b_2.elevationOverlayColor, 0);
        this.c_4 = z.a(context, b_2.colorSurface, 0);
        // Density is read once here; later configuration changes do not update it.
        this.d = context.getResources().getDisplayMetrics().density;
    }
}
