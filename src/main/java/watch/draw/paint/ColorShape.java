/*
 * Paint modifier that tints the inherited paint with a fixed colour and builds no draw command of
 * its own.
 */
package watch.draw.paint;

import android.graphics.RectF;

import app.watch.engine.scene.Layers;
import c.e.b.s.c0.drawing.DrawCommand;

public class ColorShape extends Shape {

    public int color;

    public ColorShape(Layers parent, int color)
    {
        super(parent);

        this.color = color;
    }

    @Override
    public DrawCommand buildShape(RectF bounds) {
        return null;
    }

    @Override
    public void applyPaint(GradientPaint paint, int alpha) {
        if (paint != null) {
            paint.setColor(this.color);
            // setColor resets alpha from the colour, which is then scaled by the layer alpha:
            // colour alpha 128 with alpha 128 gives round(64.25) = 64.
            paint.setAlpha(Math.round(paint.getAlpha() * alpha / 255f));
        }
    }
}
