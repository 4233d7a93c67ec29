/*
 * Gives engine code the id of the focus_dial_01 drawable.
 */
package app.watchface.engine.res;

import app.watchface.R;

/** Resource ids of the drawable resources, as generated in R. */
public final class DrawableRes {
    public static final int focus_dial_01 = R.drawable.focus_dial_01;
}
