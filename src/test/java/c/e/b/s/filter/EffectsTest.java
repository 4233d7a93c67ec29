/*
 * Robolectric tests for the layer filter effects. Each picture test draws one 40 by 40 white image
 * layer, adds a single effect through frameWith, and reads pixels from the rendered frame. White
 * shows where the effect keeps or recolours the image, and 0 shows where it removes it. A second
 * test checks that a changed parameter marks the layer dirty and appears on the next render. A
 * third feeds single colours through apply to check each filter's arithmetic.
 */
package c.e.b.s.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.TestFaces;
import app.engine.core.time.clock.TimeValue;
import app.image.node.PartImageNode;
import app.image.node.property.DrawableProperty;
import app.watchface.engine.scene.Layer;
import watch.resource.FileResourceManager;

import java.io.File;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    /**
     * The full layer area, passed to the shape effects as their bounds.
     */
    static final Rect RECT = new Rect(0, 0, 40, 40);
    FileResourceManager resources;

    @Before
    public void setUp() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "white.png", 40, 40, Color.WHITE);
        resources = TestFaces.resources(folder);
    }

    /**
     * Builds a layer holding one cached 40 by 40 image node drawn from white.png, under parent
     * when one is given.
     */
    Layer whiteLayer(Layer parent) {
        Layer layer = new Layer(parent);
        PartImageNode node = new PartImageNode(layer);
        node.rect.set(RECT);
        node.cached = true;
        new DrawableProperty(node, "white.png", 40, 40, resources);
        return layer;
    }

    /**
     * The effect factory receives the layer so the effect can be tied to it before it is added.
     */
    Bitmap frameWith(Function<Layer, FilterEffect> effect) {
        Layer layer = whiteLayer(null);
        layer.effects.add(effect.apply(layer));
        return TestFaces.render(layer, 40, 40);
    }

    static int gray(int value) {
        return Color.rgb(value, value, value);
    }

    @Test
    public void effectsChangeTheDrawnPixels() {
        // RgbaFilter takes alpha, red, green and blue in 0..255 and scales each channel, so 255,
        // 255, 0, 0 leaves only white's red. HSV value 50 and HSL lightness -50 both halve white's
        // channels to about 127.
        assertEquals(Color.RED, frameWith(layer -> new RgbaFilter(layer, 255, 255, 0, 0)).getPixel(5, 5));
        assertEquals(127, Color.red(frameWith(layer -> new HsvFilter(layer, 0, 100, 50)).getPixel(5, 5)), 1);
        assertEquals(127, Color.green(frameWith(layer -> new HslFilter(layer, 0, 0, -50)).getPixel(5, 5)), 1);

        // RectEffect keeps only 10..20 on each axis, so 15,15 stays white and 5,5 is cleared.
        Bitmap rect = frameWith(layer -> new RectEffect(RECT, layer, 10, 10, 10, 10));
        assertEquals(Color.WHITE, rect.getPixel(15, 15));
        assertEquals(0, rect.getPixel(5, 5));

        // The ring is centred at 20,20 with radii 10 to 18 and sweeps 0 to 90 degrees. The point
        // 30,10 lies about 14 away in the upper right and is kept; 10,30 is outside the sweep, and
        // the centre is inside the inner radius.
        Bitmap ring = frameWith(layer -> new RingEffect(RECT, layer, true, 20, 20, 10, 18, 0, 90));
        assertEquals(Color.WHITE, ring.getPixel(30, 10));
        assertEquals(0, ring.getPixel(10, 30));
        assertEquals(0, ring.getPixel(20, 20));

        // The mask is opaque black on the left half and transparent on the right, and the image
        // survives only where the mask is opaque.
        Bitmap mask = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) for (int x = 0; x < 20; x++) mask.setPixel(x, y, Color.BLACK);
        Bitmap masked = frameWith(layer -> new BitmapMaskEffect(RECT, layer, mask, 0, 0, 40, 40));
        assertEquals(Color.WHITE, masked.getPixel(5, 20));
        assertEquals(0, masked.getPixel(35, 20));

        Bitmap group = frameWith(layer -> {
            MaskGroupEffect effect = new MaskGroupEffect(layer);
            // The mask layer is taken back out of the layer's children so it serves only as the
            // group's mask. Offset to 30,30, it covers only the bottom-right corner.
            Layer maskLayer = whiteLayer(layer);
            layer.children.remove(maskLayer);
            maskLayer.setOffset(30, 30);
            effect.children.add(maskLayer);
            return effect;
        });
        assertEquals(Color.WHITE, group.getPixel(35, 35));
        assertEquals(0, group.getPixel(5, 5));
    }

    @Test
    public void aParameterChangeMarksTheLayerAndShowsOnTheNextFrame() {
        Layer layer = whiteLayer(null);
        RgbaFilter filter = new RgbaFilter(layer, 255, 255, 0, 0);
        layer.effects.add(filter);
        // Rendering leaves the dirty flag cleared.
        assertEquals(Color.RED, TestFaces.render(layer, 40, 40).getPixel(5, 5));
        assertFalse(layer.dirty);

        // Animating b to 255 marks the layer dirty, and the next frame adds blue to red, giving
        // magenta.
        filter.setPropertyAnimated("b", new TimeValue(255));
        assertTrue(layer.dirty);
        assertEquals(Color.MAGENTA, TestFaces.render(layer, 40, 40).getPixel(5, 5));

        // A second effect, moved by setParam to x 30, keeps only 30..40 along the top on the next
        // render.
        RectEffect rect = new RectEffect(RECT, layer, 0, 0, 10, 10);
        layer.effects.add(rect);
        rect.setParam("x", 30);
        Bitmap moved = TestFaces.render(layer, 40, 40);
        assertEquals(Color.MAGENTA, moved.getPixel(35, 5));
        assertEquals(0, moved.getPixel(5, 5));
    }

    /**
     * Runs effect on a one-pixel bitmap, then applies whatever the effect wrote into matrix to
     * that pixel's red, green and blue. Each row of the 4 by 5 array holds four channel factors
     * and an offset in slot 4; results are clamped to 0..255 and rounded. Alpha is taken from the
     * pixel unchanged, so filters that work on the bitmap and filters that work through the matrix
     * are both measured.
     */
    static int apply(FilterEffect effect, int color) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixel.setPixel(0, 0, color);
        ColorMatrix matrix = new ColorMatrix();
        effect.applyEffect(new Canvas(pixel), pixel, new Matrix(), matrix);
        float[] m = matrix.getArray();
        int[] rgb = {Color.red(pixel.getPixel(0, 0)), Color.green(pixel.getPixel(0, 0)), Color.blue(pixel.getPixel(0, 0))};
        int[] out = new int[3];
        for (int row = 0; row < 3; row++) {
            float value = m[row * 5] * rgb[0] + m[row * 5 + 1] * rgb[1] + m[row * 5 + 2] * rgb[2] + m[row * 5 + 4];
            out[row] = Math.round(Math.max(0, Math.min(255, value)));
        }
        return Color.argb(Color.alpha(pixel.getPixel(0, 0)), out[0], out[1], out[2]);
    }

    @Test
    public void colourArithmetic() {
        Layer layer = new Layer(null);
        // HSL: hue wraps once, saturation moves toward 1 or scales down, lightness toward white or black.
        float[] hsv = new float[3];
        // Hue 350 + 20 wraps to 10, and saturation +50 goes halfway to 1: 0.4 + 0.6 * 0.5 = 0.7.
        Color.colorToHSV(apply(new HslFilter(layer, 20, 50, 0), Color.HSVToColor(new float[]{350, 0.4f, 1})), hsv);
        assertEquals(10, hsv[0], 1);
        assertEquals(0.7f, hsv[1], 0.02f);
        // Saturation -50 scales down instead: 0.4 * 0.5 = 0.2.
        Color.colorToHSV(apply(new HslFilter(layer, 0, -50, 0), Color.HSVToColor(new float[]{120, 0.4f, 1})), hsv);
        assertEquals(0.2f, hsv[1], 0.02f);
        // Lightness +50 goes halfway to white: 128 + 127 * 0.5 = 191.5, rounded to 192. Alpha 0x80
        // and a fully transparent pixel are left as they are.
        assertEquals(gray(192), apply(new HslFilter(layer, 0, 0, 50), gray(128)));
        assertEquals(0x80, Color.alpha(apply(new HslFilter(layer, 0, 0, 50), Color.argb(0x80, 128, 128, 128))));
        assertEquals(0, apply(new HslFilter(layer, 0, 0, 50), 0));

        // HSV: hue 0 at full saturation and value keeps the colour; saturation 0 gives its luma grey.
        assertEquals(Color.rgb(200, 100, 50), apply(new HsvFilter(layer, 0, 100, 100), Color.rgb(200, 100, 50)));
        // Red's luma is about 0.299 * 255 = 76.
        assertEquals(gray(76), apply(new HsvFilter(layer, 0, 0, 100), Color.RED));

        // RGBA: channels scale by value/255, clamped; colours truncate.
        RgbaFilter rgba = new RgbaFilter(layer, 300, 128, -5, 255);
        // 300 clamps to 255 and -5 to 0. Red 128 gives 200 * 128 / 255 = 100.4, so 100, and blue
        // 255 keeps 200.
        assertEquals(255f, rgba.getProperty("a"), 0);
        assertEquals(0f, rgba.getProperty("g"), 0);
        assertEquals(Color.rgb(100, 0, 200), apply(rgba, Color.rgb(200, 100, 200)));
        rgba.setColor(Color.valueOf(0.5f, 1f, 0f, 1f));
        // 0.5 * 255 = 127.5, truncated to 127.
        assertEquals(127f, rgba.getProperty("r"), 0);
        rgba.setParam("alpha", 400);
        // The alpha parameter clamps 400 to 255 as well.
        assertEquals(255f, rgba.getProperty("alpha"), 0);
    }
}
