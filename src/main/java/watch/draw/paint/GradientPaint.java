/*
 * A Paint that also carries gradient stops (positions, colours, tile mode) filled in by paint
 * modifiers, and builds a LinearGradient shader from them on request.
 */
package watch.draw.paint;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GradientPaint extends Paint {

    public ArrayList<Float> positions = new ArrayList<>();
    public ArrayList<Integer> colors = new ArrayList<>();
    public Shader.TileMode tileMode;

    public GradientPaint(Paint paint) {
        super(paint);
    }

    /**
     * Both helpers only unbox, so a null element throws a NullPointerException.
     */
    public static int toColorInt(Integer color) { return color; }
    public static int toColorIntAlt(Integer color) {
        return color;
    }

    public void setLinearGradient(float startX, float startY, float endX, float endY) {

        int[] toArray = colors.stream().mapToInt(color -> color).toArray();
        float[] positions = toFloatArray(this.positions);
        // LinearGradient rejects fewer than two colours, or a positions array whose length differs
        // from the colour count; in that case the error is logged and the paint draws with no
        // shader.
        try {
            this.setShader(new LinearGradient(
                    startX,
                    startY,
                    endX,
                    endY,
                    toArray,
                    positions,
                    this.tileMode));
        } catch (IllegalArgumentException e) {
            Log.e("Watch:DrawPaint", e.getMessage());
            this.setShader(null);
        }
    }

    public final float[] toFloatArray(List<Float> positions) {
        float[] array = new float[positions.size()];
        for (int i = 0; i < positions.size(); i++) array[i] = positions.get(i);
        return array;
    }
}
