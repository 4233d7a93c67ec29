/*
 * Reads, from the context's theme attributes, whether the elevation overlay is enabled, the
 * overlay colour and the surface colour, passing false or 0 as each read's fallback. It also reads
 * the display density. All four values are final and fixed at construction.
 */
package c.d.a.c.z;

import android.content.Context;

import b.u.z;

import c.d.a.c.AttrRes;

public class ElevationOverlayProvider {
    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final float displayDensity;
    public final int colorSurface;
    public ElevationOverlayProvider(Context context) {
        this.elevationOverlayEnabled = z.a(context, AttrRes.elevationOverlayEnabled, false);
        this.elevationOverlayColor = z.a(context, AttrRes.elevationOverlayColor, 0);
        this.colorSurface = z.a(context, AttrRes.colorSurface, 0);
        // Density is read once here; later configuration changes do not update it.
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }
}
