/*
 * Lets engine code name the primary colour without importing R itself.
 */
package app.watchface.engine.res;

import app.watchface.R;

/** Resource ids of the color resources, as generated in R. */
public final class AttrRes {
    public static final int colorPrimary = R.color.colorPrimary;
}
