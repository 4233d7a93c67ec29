/*
 * Copies three generated drawable ids into constants of this package, each equal to its R.drawable
 * field.
 */
package app.editor.res;

import app.watchface.R;

/** Resource ids of the drawable resources, as generated in R. */
public final class Drawables {
    public static final int customize_common_select_color_line = R.drawable.customize_common_select_color_line;
    public static final int color_chip = R.drawable.color_chip;
    public static final int color_chip_off = R.drawable.color_chip_off;
}
