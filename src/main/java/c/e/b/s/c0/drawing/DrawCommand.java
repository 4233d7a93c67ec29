/*
 * Base for draw commands: each holds a paint and renders itself onto whatever canvas is passed to
 * draw.
 */
package c.e.b.s.c0.drawing;

import android.graphics.Canvas;

import watch.draw.paint.GradientPaint;

public abstract class DrawCommand {
    public GradientPaint paint;

    public abstract void draw(Canvas canvas);

    public DrawCommand(GradientPaint gradientPaint) {
        this.paint = gradientPaint;
    }
}
