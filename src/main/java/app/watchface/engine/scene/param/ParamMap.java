/*
 * Maps parameter names to float values.
 */
package app.watchface.engine.scene.param;

import java.util.HashMap;

public class ParamMap {
    public final HashMap<String, Float> values = new HashMap<>();
}
