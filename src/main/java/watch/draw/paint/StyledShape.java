/*
 * Base for shapes that own a paint and expose named float properties. Its applyPaint resets the
 * paint's gradient stops and applies the style, stroke and blend settings before any modifiers
 * below run.
 */
package watch.draw.paint;

import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;

import app.engine.core.time.clock.TimeValue;
import app.watch.engine.scene.Layers;
import app.watch.engine.scene.params.Parameterized;

public abstract class StyledShape extends Shape implements Parameterized {

    public StyledShape(Layers parent, Paint.Style style, float width, float height) {
        super(parent);

        this.style = style;
        this.width = width;
        this.height = height;
    }

    @Override
    public void applyPaint(GradientPaint paint, int alpha) {

        if (paint != null) {
            // Clearing the stops lets a gradient modifier further down refill them on each
            // traversal instead of appending to old ones.
            paint.colors.clear();
            paint.positions.clear();
            paint.setStyle(this.style);
            // Cap, join and width are set only for strokes, so a fill paint keeps whatever stroke
            // values it already had.
            if (this.style == Paint.Style.STROKE) {
                paint.setStrokeCap(this.strokeCap);
                paint.setStrokeJoin(this.strokeJoin);
                paint.setStrokeWidth(this.strokeWidth);
            }
            paint.setXfermode(new PorterDuffXfermode(this.xferMode));
        }
    }

    @Override
    public void setPropertyAnimated(String propertyName, TimeValue value) {
        // An animated value is sampled once and applied like a plain set.
        setProperty(propertyName, value.getValue());
    }

    public abstract void setProperty(String propertyName, float value);
}
