/*
 * Gives engine code the id of the configuration_layout layout.
 */
package app.watchface.engine.res;

import app.watchface.R;

/** Resource ids of the layout resources, as generated in R. */
public final class LayoutRes {
    public static final int configuration_layout = R.layout.configuration_layout;
}
