/*
 * Tints through the caller's color matrix by scaling the red, green, blue and alpha channels each
 * by its parameter over 255. setArgb writes all four parameters at once and marks the owning layer
 * for redraw; setColor feeds it from a float Color.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;

import b.u.z;

import app.watchface.engine.scene.Layer;
import app.watchface.engine.scene.param.ParamMap;

public class RgbaFilter extends FilterEffect {

    public class RgbaParams extends ParamMap {
        private RgbaParams() {
        }
    }

    @Override
    public void applyEffect(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        // Diagonal matrix: 255 keeps a channel, r=128 multiplies red by about 0.5, and 0 removes
        // it.
        colorMatrix.postConcat(new ColorMatrix(new float[]{this.params.values.get("r").floatValue() / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, this.params.values.get("g").floatValue() / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, this.params.values.get("b").floatValue() / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, this.params.values.get("a").floatValue() / 255.0f, 0.0f}));
    }

    @Override
    public void initParams() {
        this.params = new RgbaParams();
    }

    public void setArgb(int alpha, int red, int green, int blue) {
        // Writes straight into the map rather than through setParam, so the layer is marked dirty
        // once below for all four channels.
        this.params.values.put("a", z.a(alpha, 0.0f, 255.0f));
        this.params.values.put("r", z.a(red, 0.0f, 255.0f));
        this.params.values.put("g", z.a(green, 0.0f, 255.0f));
        this.params.values.put("b", z.a(blue, 0.0f, 255.0f));
        Layer layer = (Layer) this.host;
        layer.dirty = true;
        layer.invalidate();
    }

    public RgbaFilter(EffectHost effectHost, int alpha, int red, int green, int blue) {
        super(effectHost);
        setArgb(alpha, red, green, blue);
    }

    public void setColor(Color color) {
        // Float channels in 0..1 become 0..255 by truncation, so 0.5 gives 127.
        setArgb((int) (color.alpha() * 255.0f), (int) (color.red() * 255.0f), (int) (color.green() * 255.0f), (int) (color.blue() * 255.0f));
    }
}
