/*
 * Base for layer filter effects that keep their settings as named float parameters. The
 * constructor sets up a white anti-aliased fill paint and calls initParams, which subclasses
 * override to install their own parameter map type. render hands over to applyEffect, which draws
 * into or adjusts the supplied canvas, bitmap or color matrix; setParam stores a value and marks
 * the owning layer for redraw.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import b.u.z;

import app.engine.core.time.clock.TimeValue;

import app.watchface.engine.scene.Layer;
import app.watchface.engine.scene.param.ParamMap;
import app.watch.engine.scene.params.Parameterized;

public abstract class FilterEffect implements Parameterized {
    public EffectHost host;
    public Paint paint;
    /**
     * Multiplier used by positioned and shape effects on offsets and sizes; starts at one on both
     * axes.
     */
    public PointF scale = new PointF(1.0f, 1.0f);
    public ParamMap params;

    public abstract void applyEffect(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix);

    public void initParams() {
        this.params = new ParamMap();
    }

    public void render(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        applyEffect(canvas, bitmap, matrix, colorMatrix);
    }

    public FilterEffect(EffectHost effectHost) {
        this.host = effectHost;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(-1);
        // Runs last so subclass constructors find params ready; an overriding initParams runs
        // before the subclass's own field initializers.
        initParams();
    }

    @Override
    public void setPropertyAnimated(String name, TimeValue timeValue) {
        // Routing through setParam gives animated values the same alpha limit and redraw as direct
        // changes.
        setParam(name, timeValue.getValue());
    }

    @Override
    public float getProperty(String name) {
        return this.params.values.get(name).floatValue();
    }

    public void setParam(String name, float value) {
        // Alpha values are kept within 0..255.
        if ("alpha".equals(name) || "alphaAmbient".equals(name)) {
            value = z.a(value, 0.0f, 255.0f);
        }
        this.params.values.put(name, value);
        // The host must be a Layer, or this cast throws ClassCastException.
        Layer layer = (Layer) this.host;
        layer.dirty = true;
        layer.invalidate();
    }
}
