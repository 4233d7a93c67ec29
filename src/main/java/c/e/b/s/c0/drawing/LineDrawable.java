/*
 * Draw command that draws a straight line between two points, limited to the area of a clip path.
 */
package c.e.b.s.c0.drawing;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import watch.draw.paint.GradientPaint;

public class LineDrawable extends DrawCommand {
    public final Path clipPath;
    public final PointF end;
    public final PointF start;

    @Override
    public void draw(Canvas canvas) {
        // Saving first and restoring after the line keeps the clip path from narrowing anything
        // drawn later on the same canvas.
        canvas.save();
        canvas.clipPath(this.clipPath);
        canvas.drawLine(this.start.x, this.start.y, this.end.x, this.end.y, this.paint);
        canvas.restore();
    }

    public LineDrawable(GradientPaint gradientPaint, PointF start, PointF end, Path clipPath) {
        super(gradientPaint);
        this.start = start;
        this.end = end;
        this.clipPath = clipPath;
    }
}
