/*
 * Adjusts hue, saturation and lightness of every non-transparent pixel of a bitmap in place. The
 * three amounts sit in the parameter map under h, s and l, and getHsl truncates them to ints on
 * each applyEffect. Each pixel goes through HSV space for the hue and saturation changes, then its
 * RGB channels are blended for lightness, and its alpha is carried over.
 */
package c.e.b.s.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;

import app.watchface.engine.scene.Layer;
import app.watchface.engine.scene.param.ParamMap;


public class HslFilter extends FilterEffect {

    /**
     * Installed by initParams so applyEffect can cast params to this type.
     */
    public class HslParams extends ParamMap {
        public int[] getHsl() {
            return new int[]{(int) HslFilter.this.params.values.get("h").floatValue(), (int) HslFilter.this.params.values.get("s").floatValue(), (int) HslFilter.this.params.values.get("l").floatValue()};
        }
    }

    public HslFilter(EffectHost effectHost, int hue, int saturation, int lightness) {
        super(effectHost);
        this.params.values.put("h", Float.valueOf((float) hue));
        this.params.values.put("s", Float.valueOf((float) saturation));
        this.params.values.put("l", Float.valueOf((float) lightness));
        Layer layer = (Layer) this.host;
        layer.dirty = true;
        layer.invalidate();
    }

    @Override
    public void applyEffect(Canvas canvas, Bitmap bitmap, Matrix matrix, ColorMatrix colorMatrix) {
        int[] hsl = ((HslParams) this.params).getHsl();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[(width * height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] hsv = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int pixel = pixels[index];
                float alpha = Color.alpha(pixel);
                if (alpha != 0.0f) {
                    Color.colorToHSV(pixel, hsv);
                    // Hue is in degrees; one correction per side returns it to 0..360 when the
                    // shift lies within -360..360, e.g. 350 + 30 = 380 becomes 20.
                    hsv[0] = hsv[0] + hsl[0];
                    if (hsv[0] > 360.0f) {
                        hsv[0] = hsv[0] - 360.0f;
                    }
                    if (hsv[0] < 0.0f) {
                        hsv[0] = hsv[0] + 360.0f;
                    }
                    // Positive s moves saturation toward 1 by that percent of the gap, negative s
                    // scales it down: saturation 0.4 with s=50 gives 0.7, with s=-50 gives 0.2.
                    if (hsl[1] > 0) {
                        hsv[1] = ((hsl[1] / 100.0f) * (1.0f - hsv[1])) + hsv[1];
                    } else if (hsl[1] < 0) {
                        hsv[1] = ((hsl[1] / 100.0f) * hsv[1]) + hsv[1];
                    }
                    Color shifted = Color.valueOf(Color.HSVToColor(hsv));
                    float red = shifted.red();
                    float green = shifted.green();
                    float blue = shifted.blue();
                    // Zero lightness skips the blend and keeps the HSV result as it is.
                    if (hsl[2] != 0) {
                        float amount = hsl[2] / 100.0f;
                        if (hsl[2] > 0) {
                            // Move each channel towards white.
                            red = ((1.0f - red) * amount) + red;
                            green = ((1.0f - green) * amount) + green;
                            blue = ((1.0f - blue) * amount) + blue;
                        } else if (hsl[2] < 0) {
                            red = (amount * red) + red;
                            green = (amount * green) + green;
                            blue = (amount * blue) + blue;
                        }
                    }
                    // Alpha goes back from 0..255 to the 0..1 float this factory expects, so
                    // transparency is preserved.
                    Color adjusted = Color.valueOf(red, green, blue, alpha / 255.0f);
                    pixels[index] = adjusted.toArgb();
                }
            }
        }
        // Writes the adjusted pixels back into the same bitmap the caller passed.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public void initParams() {
        this.params = new HslParams();
    }
}
