/*
 * Draws a straight bar with a linear gradient along its length, and a butt, round or square cap
 * chosen separately for each end. A CapGeometry chosen at construction supplies the maths for each
 * orientation. buildShape asks it for the thickness, the gradient endpoints, the bounds stretched
 * for square caps and the outline path, then passes these to a line draw command. The geometry
 * classes are inner classes, so they read the caps of their enclosing shape.
 */
package watch.draw.paint;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import app.watch.engine.scene.Layers;
import c.e.b.s.c0.drawing.DrawCommand;
import c.e.b.s.c0.drawing.LineDrawable;

public class LineCapShape extends StyledShape {

    public final Paint.Cap startCap, endCap;
    public final CapGeometry capGeometry;

    public LineCapShape(Layers parent,
                        Paint.Style style,
                        float width,
                        float height,
                        String orientation,
                        String startCap,
                        String endCap)
    {
        super(parent, style, width, height);

        this.paint = new GradientPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        // Any orientation text other than exactly "HORIZONTAL" selects the vertical geometry.
        this.capGeometry = orientation.equals("HORIZONTAL") ?
                new HorizontalCapGeometry() : new VerticalCapGeometry();
        this.width = width;
        this.height = height;
        // Cap names must match Paint.Cap constants such as "ROUND"; valueOf throws
        // IllegalArgumentException for any other text.
        this.startCap = Paint.Cap.valueOf(startCap);
        this.endCap = Paint.Cap.valueOf(endCap);
    }

    @Override
    public float getProperty(String propertyName) {
        return 0;
    }

    @Override
    public void setProperty(String propertyName, float value) {

    }

    @Override
    public DrawCommand buildShape(RectF bounds) {

        // The paint's own cap is fixed at BUTT; the chosen caps are shaped by the outline from
        // buildPath instead.
        this.paint.setStrokeCap(Paint.Cap.BUTT);

        float thickness = this.capGeometry.getLength(bounds);
        this.paint.setStrokeWidth(thickness);
        // Padding is half the thickness: the radius of a round cap and the extra length of a
        // square cap. Example: horizontal bounds 0,0,100,20 give thickness 20 and padding 10.
        float padding = thickness / 2;

        Pair<PointF, PointF> endpoints = this.capGeometry.getEndpoints(bounds, padding);
        final PointF start = endpoints.first;
        final PointF end = endpoints.second;

        // The gradient runs along the centre line stretched by the padding at each end. For the
        // bounds above that is (-10,10) to (110,10), so the colours reach over the caps.
        this.paint.setLinearGradient(start.x, start.y, end.x, end.y);

        RectF extendedBounds = this.capGeometry.getExtendedBounds(bounds, padding);
        return new LineDrawable(
                this.paint,
                start,
                end,
                this.capGeometry.buildPath(extendedBounds, padding));
    }

    public abstract static class CapGeometry {
        public abstract float getLength(RectF bounds);
        public abstract Path buildPath(RectF extendedBounds, float padding);
        public abstract RectF getExtendedBounds(RectF bounds, float padding);
        public abstract Pair<PointF, PointF> getEndpoints(RectF bounds, float padding);
    }

    /**
     * Bar running top to bottom: the thickness is the width, and the caps sit on the top and
     * bottom edges.
     */
    public class VerticalCapGeometry extends CapGeometry {

        @Override
        public float getLength(RectF bounds) {
            return bounds.width();
        }

        @Override
        public Path buildPath(RectF extendedBounds, float padding) {
            Path path = new Path();
            float left = extendedBounds.left;
            float right = extendedBounds.right;
            float top = extendedBounds.top;
            float bottom = extendedBounds.bottom;

            path.moveTo(left, top);

            if (startCap == Paint.Cap.ROUND) {
                // Sweeping from 180 to 360 degrees over an oval twice the padding high traces a
                // half circle that bulges above the top edge and ends at the top-right corner.
                path.arcTo(new RectF(left, top - padding, right, top + padding), 180, 180);
            } else path.lineTo(right, top);

            path.lineTo(right, bottom);

            if (endCap == Paint.Cap.ROUND) {
                // Sweeping from 0 to 180 degrees goes from the right side through the lowest point
                // to the left, so the round end bulges below the bottom edge.
                path.arcTo(
                        new RectF(
                                extendedBounds.left,
                                bottom - padding,
                                extendedBounds.right,
                                bottom + padding),
                        0, 180);
            } else path.lineTo(left, bottom);
            path.lineTo(left, top);

            return path;
        }

        @Override
        public RectF getExtendedBounds(RectF bounds, float padding) {

            // A square cap lengthens the body by the padding at that end; round and butt caps keep
            // the original edge.
            float top = startCap == Paint.Cap.SQUARE ? bounds.top - padding : bounds.top;
            float bottom = endCap == Paint.Cap.SQUARE ? bounds.bottom + padding : bounds.bottom;
            return new RectF(bounds.left, top, bounds.right, bottom);
        }

        @Override
        public Pair<PointF, PointF> getEndpoints(RectF bounds, float padding) {

            RectF paddedBounds = new RectF(bounds.left,
                    bounds.top - padding,
                    bounds.right,
                    bounds.bottom + padding);
            // Example: bounds 0,0,20,100 with padding 10 give start (10,-10) and end (10,110), the
            // vertical centre line stretched by the padding.
            PointF start = new PointF(paddedBounds.left + padding, paddedBounds.top);
            PointF end = new PointF(paddedBounds.left + padding, paddedBounds.bottom);
            return new Pair<>(start, end);
        }
    }

    /**
     * Bar running left to right: the thickness is the height, and the caps sit on the left and
     * right edges.
     */
    public class HorizontalCapGeometry extends CapGeometry {

        @Override
        public float getLength(RectF bounds) {
            return bounds.height();
        }

        @Override
        public Path buildPath(RectF extendedBounds, float padding) {
            Path path = new Path();
            float left = extendedBounds.left;
            float right = extendedBounds.right;
            float top = extendedBounds.top;
            float bottom = extendedBounds.bottom;

            path.moveTo(left, top);
            path.lineTo(right, top);
            if (endCap == Paint.Cap.ROUND) {
                // Running from -90 to 90 degrees, the arc passes through its rightmost point,
                // giving a round end that bulges past the right edge.
                path.arcTo(
                        new RectF(
                                right - padding,
                                top,
                                right + padding,
                                bottom),
                        -90, 180);
            } else  path.lineTo(right, bottom);
            path.lineTo(left, bottom);
            if (startCap == Paint.Cap.ROUND) {
                // Running from 90 to 270 degrees, the arc goes from the bottom through its
                // leftmost point back to the top-left corner where the path began.
                path.arcTo(
                        new RectF(
                                left - padding,
                                top,
                                left + padding,
                                bottom),
                        90, 180);
            } else  path.lineTo(left, top);
            return path;
        }

        @Override
        public RectF getExtendedBounds(RectF bounds, float padding) {

            float left = startCap == Paint.Cap.SQUARE ? bounds.left - padding : bounds.left;
            float right = endCap == Paint.Cap.SQUARE ? bounds.right + padding : bounds.right;

            return new RectF(left, bounds.top, right, bounds.bottom);
        }

        @Override
        public Pair<PointF, PointF> getEndpoints(RectF bounds, float padding) {
            RectF paddedBounds = new RectF(
                    bounds.left - padding,
                    bounds.top,
                    bounds.right + padding,
                    bounds.bottom);

            // Both points lie on the horizontal centre line (top plus padding), pushed out by the
            // padding at each end.
            PointF start = new PointF(paddedBounds.left, paddedBounds.top + padding);
            PointF end = new PointF(paddedBounds.right, paddedBounds.top + padding);
            return new Pair<>(start, end);
        }
    }
}
