/*
 * Mutable frame-rate counters and the text shown, starting at zero, "0 fps" and no Paint.
 */
package app.watchface.display.stats;

import android.graphics.Paint;

public class FpsStats {
    public long lastFrameTime = 0L;
    public long frameCount = 0L;
    public String fpsText = "0 fps";
    public Paint paint = null;
}
