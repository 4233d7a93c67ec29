/*
 * Copies the generated chip layout id into a constant.
 */
package app.editor.res;

import app.watchface.R;

/** Resource ids of the layout resources, as generated in R. */
public final class Layout {
    public static final int color_chip_layout = R.layout.color_chip_layout;
}
