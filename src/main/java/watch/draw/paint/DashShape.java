/*
 * Paint modifier that turns its dash lengths into a DashPathEffect on the inherited paint and
 * builds no draw command.
 */
package watch.draw.paint;

import android.graphics.DashPathEffect;
import android.graphics.RectF;

import app.watch.engine.scene.Layers;
import c.e.b.s.c0.drawing.DrawCommand;

import java.util.ArrayList;

public class DashShape extends Shape {

    public ArrayList<Float> dashes = new ArrayList<>();
    public float phase;

    public DashShape(Layers parent, float phase)
    {
        super(parent);
        this.phase = phase;
    }

    @Override
    public DrawCommand buildShape(RectF bounds) {
        return null;
    }

    @Override
    public void applyPaint(GradientPaint paint, int alpha) {
        // At least two lengths are needed for an on/off pair; with zero or one, any earlier dash
        // effect on the paint is cleared.
        if (dashes.size() > 1) {
            // The boxed list is copied into a primitive array because DashPathEffect takes
            // float[].
            float[] dashes = new float[this.dashes.size()];
            int i = 0;
            for (float dash: this.dashes) dashes[i++] = dash;
            paint.setPathEffect(new DashPathEffect(dashes, phase));

        } else paint.setPathEffect(null);
    }
}
