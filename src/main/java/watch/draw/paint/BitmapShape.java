/*
 * Draws an image obtained from the ResourceManager, resized to the shape's size, through a bitmap
 * draw command that uses a filtered anti-aliased paint.
 */
package watch.draw.paint;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import watch.resource.ResourceManager;
import app.watch.engine.scene.Layers;
import c.e.b.s.c0.drawing.BitmapDrawable2;
import c.e.b.s.c0.drawing.DrawCommand;

public class BitmapShape extends StyledShape {

    public final String assetKey;
    public final ResourceManager bitmapLoader;
    public Bitmap bitmap;

    public BitmapShape(Layers parent, Paint.Style style, String assetKey,
                       float width, float height, ResourceManager bitmapLoader) {

        super(parent, style, width, height);

        this.paint = new GradientPaint( new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        this.assetKey = assetKey;
        this.width = width;
        this.height = height;
        this.bitmapLoader = bitmapLoader;

        // Loaded once here, with the sizes truncated to whole pixels: 48.7 becomes 48.
        this.bitmap = this.bitmapLoader.loadResizedBitmap(assetKey,
                (int)width,
                (int)height);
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

        // A reload is attempted only when no bitmap is held and the requested bounds differ from
        // the stored size.
        if (this.bitmap == null && (bounds.width() != this.width || bounds.height() != this.height))
             this.bitmap = this.bitmapLoader.loadResizedBitmap(assetKey,
                (int)bounds.width(),
                (int)bounds.height());

        return new BitmapDrawable2(this.paint, this.bitmap, bounds);
    }

    @Override
    public void applyPaint(GradientPaint paint, int alpha) {

        // Unlike the styled shapes, only alpha is set; the paint's colour lists, style and stroke
        // settings are left as they are.
        paint.setAlpha(alpha);
    }
}
