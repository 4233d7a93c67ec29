/*
 * Copies two generated view ids into constants, each equal to its R.id field.
 */
package app.editor.res;

import app.watchface.R;

/** Resource ids of the id resources, as generated in R. */
public final class Ids {
    public static final int ColorChipCenter = R.id.ColorChipCenter;
    public static final int ColorChipRootConstraint = R.id.ColorChipRootConstraint;
}
