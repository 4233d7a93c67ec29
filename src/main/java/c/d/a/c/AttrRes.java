/*
 * Gathers the three theme attribute ids that ElevationOverlayProvider reads, so that class refers
 * to them through one place.
 */
package c.d.a.c;

import app.watchface.R;

/** Resource ids of the attr resources, as generated in R. */
public final class AttrRes {
    public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static final int colorSurface = R.attr.colorSurface;
}
