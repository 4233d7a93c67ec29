/*
 * Paint modifier that copies its gradient stops and tile mode into the inherited paint, replacing
 * any already there; it builds no command and ignores alpha.
 */
package watch.draw.paint;

import android.graphics.RectF;
import android.graphics.Shader;

import app.watch.engine.scene.Layers;
import c.e.b.s.c0.drawing.DrawCommand;

import java.util.ArrayList;

public class GradientStyleShape extends Shape {

    public ArrayList<Float> positions = new ArrayList<>();
    public ArrayList<Integer> colors = new ArrayList<>();
    public Shader.TileMode tileMode;

    public GradientStyleShape(Layers parent, Shader.TileMode mode)
    {
        super(parent);

        this.tileMode = mode;
    }

    @Override
    public DrawCommand buildShape(RectF bounds) {
        return null;
    }

    @Override
    public void applyPaint(GradientPaint paint, int alpha) {

        paint.colors.clear();
        paint.positions.clear();
        paint.tileMode = this.tileMode;
        // The values are copied one by one, so later edits to this shape's lists reach the paint
        // only on the next traversal.
        for (float value: this.positions) paint.positions.add(value);
        for (int color: this.colors) paint.colors.add(color);
    }
}
