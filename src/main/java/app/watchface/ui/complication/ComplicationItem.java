/*
 * Wraps a slot so the editor can outline it. draw copies the slot's bounds, so the inset never
 * changes the slot itself. An inset of 4 turns a 100 by 100 box into 92 by 92, and an inset of -2
 * turns it into 104 by 104.
 */
package app.watchface.ui.complication;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import b.z.d.i;

/**
 * A complication slot as the editor shows it.
 */
public class ComplicationItem {
    public final i slot;

    public ComplicationItem(i slot) {
        this.slot = slot;
    }

    /** The slot's outline, inset by inset pixels; a negative inset grows it. */
    public void draw(Canvas canvas, Paint paint, float inset) {
        RectF outline = new RectF(slot.bounds);
        outline.inset(inset, inset);
        canvas.drawRect(outline, paint);
    }
}
