/*
 * Republishes the generated font resource ids from R as plain int constants, each under the same
 * name as its resource.
 */
package watch;

import app.watchface.R;

/** Resource ids of the font resources, as generated in R. */
public final class FontIds {
    public static final int moxie = R.font.moxie;
    public static final int sfitnum = R.font.sfitnum;
    public static final int snum_3 = R.font.snum_3;
    public static final int snum_3l = R.font.snum_3l;
    public static final int snum_3r = R.font.snum_3r;
    public static final int snum_3t = R.font.snum_3t;
}
