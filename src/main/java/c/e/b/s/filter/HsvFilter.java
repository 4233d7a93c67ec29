/*
 * Adds a hue rotation, with saturation and value scaling, to the caller's color matrix instead of
 * touching pixels, so the change takes effect when that matrix is applied. The h, s and v
 * parameters are truncated to ints; h is a rotation in degrees, while s and v are divided by 100.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;

import app.watchface.engine.scene.Layer;
import app.watchface.engine.scene.param.ParamMap;


public class HsvFilter extends FilterEffect {

    public class HsvParams extends ParamMap {
        public int[] getHsv() {
            return new int[]{(int) HsvFilter.this.params.values.get("h").floatValue(), (int) HsvFilter.this.params.values.get("s").floatValue(), (int) HsvFilter.this.params.values.get("v").floatValue()};
        }
    }

    public HsvFilter(EffectHost effectHost, int hue, int saturation, int value) {
        super(effectHost);
        this.params.values.put("h", Float.valueOf((float) hue));
        this.params.values.put("s", Float.valueOf((float) saturation));
        this.params.values.put("v", Float.valueOf((float) value));
        Layer layer = (Layer) this.host;
        layer.dirty = true;
        layer.invalidate();
    }

    @Override
    public void applyEffect(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        ColorMatrix hueRotation = new ColorMatrix();
        int[] hsv = ((HsvParams) this.params).getHsv();
        // Degrees to radians: h=90 gives π/2, so cos 0 and sin 1.
        double angle = (hsv[0] / 180.0f) * (float) Math.PI;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float saturation = hsv[1] / 100.0f;
        float value = hsv[2] / 100.0f;
        // Value scales the whole matrix and saturation only its rotating part: s=0 leaves each
        // colour row as the luma weights 0.299, 0.587, 0.114 times value, a grey, while h=0 with
        // s=v=100 gives close to the identity.
        float strength = saturation * value;
        float cosTerm = cos * strength;
        float sinTerm = strength * sin;
        // Hue rotation in YIQ space, scaled by saturation and value.
        hueRotation.postConcat(new ColorMatrix(new float[]{(0.701f * cosTerm) + (0.299f * value) + (0.168f * sinTerm), ((0.587f * value) - (0.587f * cosTerm)) + (0.33f * sinTerm), ((0.114f * value) - (0.114f * cosTerm)) - (0.497f * sinTerm), 0.0f, 0.0f, (0.299f * value) - (0.299f * cosTerm) + ((-0.328f) * sinTerm), (cosTerm * 0.413f) + (0.587f * value) + (0.035f * sinTerm), (0.292f * sinTerm) + ((0.114f * value) - (0.114f * cosTerm)), 0.0f, 0.0f, (1.25f * sinTerm) + ((0.299f * value) - (0.3f * cosTerm)), ((0.587f * value) - (0.588f * cosTerm)) - (1.05f * sinTerm), (cosTerm * 0.886f) + ((0.114f * value) - (0.203f * sinTerm)), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        // postConcat applies this after whatever colour changes colorMatrix already holds.
        colorMatrix.postConcat(hueRotation);
    }

    @Override
    public void initParams() {
        this.params = new HsvParams();
    }
}
