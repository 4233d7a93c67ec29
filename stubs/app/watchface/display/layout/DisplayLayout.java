// Stand-in for the watch's display offload device: it keeps what was committed, so that a run can
// read what the device would show in ambient mode.
package app.watchface.display.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class DisplayLayout {
    public final Context context;
    public final ArrayList<HandSprite> sprites = new ArrayList<>();
    public final Layer layer = new Layer();
    public Bitmap background;
    public Bitmap committedBackground;
    public List<HandSprite> committedSprites = new ArrayList<>();

    public DisplayLayout(Context context) {
        this.context = context;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    /** What is pending becomes what the device shows; the pending sprites are then cleared. */
    public void commit() {
        committedBackground = background;
        committedSprites = new ArrayList<>(sprites);
        sprites.clear();
        layer.setState(1);
    }

    public static class Layer {
        public int state;

        public void setState(int state) {
            this.state = state;
        }
    }

    public enum HandType {
        HOUR_HAND_12, MINUTE_HAND
    }

    public static class HandSprite {
        public final Bitmap bitmap;
        public final PointF pivot;
        public final int x;
        public final int y;
        public final HandType type;

        public HandSprite(Bitmap bitmap, PointF pivot, int x, int y, HandType type) {
            this.bitmap = bitmap;
            this.pivot = pivot;
            this.x = x;
            this.y = y;
            this.type = type;
        }
    }
}
