/*
 * Gives engine code the id of the complication stroke dimension.
 */
package app.watchface.engine.res;

import app.watchface.R;

/** Resource ids of the dimen resources, as generated in R. */
public final class DimenRes {
    public static final int complication_stroke = R.dimen.complication_stroke;
}
