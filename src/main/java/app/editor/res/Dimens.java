/*
 * Copies four generated dimen ids into constants of this package; each holds the same int as its
 * R.dimen field.
 */
package app.editor.res;

import app.watchface.R;

/** Resource ids of the dimen resources, as generated in R. */
public final class Dimens {
    public static final int colorchip_dot_size = R.dimen.colorchip_dot_size;
    public static final int colorchip_outside_margin = R.dimen.colorchip_outside_margin;
    public static final int colorchip_width = R.dimen.colorchip_width;
    public static final int colorchip_height = R.dimen.colorchip_height;
}
