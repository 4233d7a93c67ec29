/*
 * Base for effects placed at an x, y offset with a width and height, all kept as parameters.
 * render rebuilds the transform each time as the caller's matrix with the scaled offset applied
 * first, then hands over to applyEffect. maskPaint composites with DST_IN, keeping destination
 * pixels only where the drawn source has alpha.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public abstract class PositionedEffect extends FilterEffect {
    public Bitmap bitmap;
    public final Paint maskPaint;
    public final Matrix transform = new Matrix();
    public final Matrix translation = new Matrix();

    public final float scaledX() {
        return this.params.values.get("x").floatValue() * this.scale.x;
    }

    public final float scaledY() {
        return this.params.values.get("y").floatValue() * this.scale.y;
    }

    public PositionedEffect(EffectHost effectHost, float x, float y, int width, int height) {
        super(effectHost);
        this.params.values.put("x", Float.valueOf(x));
        this.params.values.put("y", Float.valueOf(y));
        this.params.values.put("width", Float.valueOf((float) width));
        this.params.values.put("height", Float.valueOf((float) height));
        // Uses the unscaled offset; render and setParam replace it with the scaled one.
        this.translation.setTranslate(x, y);
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void render(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        this.translation.setTranslate(scaledX(), scaledY());
        this.transform.set(matrix);
        // preConcat moves points by the offset before the caller's matrix acts: x=10 with scale.x
        // 2 shifts 20 units, and then the matrix applies.
        this.transform.preConcat(this.translation);
        super.render(canvas, bitmap, matrix, colorMatrix);
    }

    @Override
    public void setParam(String name, float value) {
        super.setParam(name, value);
        if ("xy".contains(name)) {
            this.translation.setTranslate(scaledX(), scaledY());
        }
    }
}
