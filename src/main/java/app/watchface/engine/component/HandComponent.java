/*
 * Carries one separately drawn hand from the hands renderer: its type, a full-surface bitmap, its
 * pivot in screen pixels, and a bounds rect that the renderer always sets to the whole surface.
 */
package app.watchface.engine.component;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import app.watchface.engine.type.ComponentType;

/**
 * One hand drawn alone: its bitmap, the point it turns about in the bitmap, and where the bitmap
 * sits on screen at 0 degrees.
 */
public class HandComponent {
    public final ComponentType type;
    public final Bitmap bitmap;
    public final PointF pivot;
    public final Rect bounds;

    public HandComponent(ComponentType type, Bitmap bitmap, PointF pivot, Rect bounds) {
        this.type = type;
        this.bitmap = bitmap;
        this.pivot = pivot;
        this.bounds = bounds;
    }
}
