/*
 * Builds tiny scenes of CachedLayer shapes under a root Layer, renders them with TestFaces.render
 * and checks single pixels. Each test pins one drawing rule: paint children colour a shape, caps
 * reach past its rect, a cached layer redraws only after notifyChanged or a move of its owner, and
 * SweepArcShape turns top-based angles into an ArcDrawable start and sweep. shapeLayer places each
 * layer at a pixel rect, and red is the loose check used where blending keeps a pixel off exact
 * Color.RED.
 */
package watch.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.TestFaces;
import app.watch.engine.scene.Layers;
import app.watchface.engine.scene.Layer;
import c.e.b.s.c0.drawing.ArcDrawable;
import watch.draw.paint.BitmapShape;
import watch.draw.paint.ColorShape;
import watch.draw.paint.DashShape;
import watch.draw.paint.GradientStyleShape;
import watch.draw.paint.LineCapShape;
import watch.draw.paint.LinearGradientShape;
import watch.draw.paint.RadialGradientShape;
import watch.draw.paint.SweepArcShape;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CachedLayerTest {

    static CachedLayer shapeLayer(Layer root, int left, int top, int right, int bottom) {
        CachedLayer layer = new CachedLayer(root);
        layer.rect.set(left, top, right, bottom);
        return layer;
    }

    /**
     * Stops go evenly from 0 to 1 as i / (n − 1): two colours sit at 0 and 1, three at 0, 0.5 and
     * 1, each paired with its colour in order.
     */
    static void gradient(Layers shape, int... colors) {
        GradientStyleShape style = new GradientStyleShape(shape, Shader.TileMode.CLAMP);
        for (int i = 0; i < colors.length; i++) {
            style.colors.add(colors[i]);
            style.positions.add(i / (float) (colors.length - 1));
        }
    }

    /**
     * Red above 200 and blue below 60, with green and alpha ignored, so blended arc edges and a
     * gradient's red end still pass; a mostly blue pixel such as 0xFF4040E0 fails on its red of
     * 64.
     */
    static boolean red(int pixel) {
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    public void shapesDrawWithTheirPaintChildren() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "green.png", 4, 4, Color.GREEN);
        Layer root = new Layer(null);
        CachedLayer arcs = shapeLayer(root, 0, 0, 40, 40);
        // Angles start at the top and run clockwise, so a stroke 8 wide from 0 to 90 covers the
        // rect's top right quarter: (37,10) lies on it, and (3,30) must stay transparent.
        new ColorShape(new SweepArcShape(arcs, Paint.Style.STROKE, 40, 40, 0, 90, 8, true), Color.RED);
        CachedLayer linear = shapeLayer(root, 50, 0, 90, 40);
        gradient(new LinearGradientShape(linear, Paint.Style.FILL, 40, 40, 0), Color.RED, Color.BLUE);
        CachedLayer radial = shapeLayer(root, 0, 50, 40, 90);
        gradient(new RadialGradientShape(radial, Paint.Style.FILL, 40, 40, 0), Color.RED, Color.BLUE);
        CachedLayer image = shapeLayer(root, 50, 50, 90, 90);
        new BitmapShape(image, Paint.Style.FILL, "green.png", 40, 40, TestFaces.resources(folder));
        CachedLayer dashed = shapeLayer(root, 0, 95, 100, 99);
        LineCapShape line = new LineCapShape(dashed, Paint.Style.STROKE, 100, 4, "HORIZONTAL", "BUTT", "BUTT");
        new ColorShape(line, Color.RED);
        // Dashes are 10 on and 10 off from phase 0, so x 0 to 10 is drawn and x 10 to 20 is empty:
        // (5,97) is red and (15,97) is transparent.
        DashShape dash = new DashShape(line, 0);
        dash.dashes.addAll(Arrays.asList(10f, 10f));

        Bitmap frame = TestFaces.render(root, 100, 100);
        assertTrue(red(frame.getPixel(37, 10)));       // arc: top right quarter
        assertEquals(0, frame.getPixel(3, 30));         // not the bottom left
        assertTrue(red(frame.getPixel(52, 2)));         // linear gradient starts red ...
        assertTrue(Color.blue(frame.getPixel(88, 38)) > 200); // ... and ends blue
        assertTrue(red(frame.getPixel(20, 70)));        // radial: red at the centre
        assertTrue(Color.blue(frame.getPixel(20, 51)) > 150);
        assertEquals(Color.GREEN, frame.getPixel(70, 70));
        assertTrue(red(frame.getPixel(5, 97)));         // a dash
        assertEquals(0, frame.getPixel(15, 97));        // a gap
    }

    @Test
    public void capsShapeBothEndsInBothOrientations() {
        Layer root = new Layer(null);
        // Vertical bar 20 wide, 80 long at (40,10): round start, square end.
        new ColorShape(new LineCapShape(shapeLayer(root, 40, 10, 60, 90), Paint.Style.STROKE, 20, 80, "VERTICAL", "ROUND", "SQUARE"), Color.RED);
        // Horizontal bar 20 high at (10,110): square start, round end.
        new ColorShape(new LineCapShape(shapeLayer(root, 10, 110, 90, 130), Paint.Style.STROKE, 80, 20, "HORIZONTAL", "SQUARE", "ROUND"), Color.RED);
        Bitmap frame = TestFaces.render(root, 100, 140);

        // A round cap adds a half circle of radius 10 (half the width 20), centred on the end at
        // (50,10), so it reaches y=0; (41,2) is 9 across and 8 up, about 12 away, so it stays
        // empty.
        assertTrue(red(frame.getPixel(50, 2)));   // round tip above the top
        assertEquals(0, frame.getPixel(41, 2));   // outside the half circle
        // A square cap adds a half-width box instead: the end at y=90 grows to 100, so (41,99) is
        // red and (50,101) is not; the horizontal start likewise grows from x=10 to 0.
        assertTrue(red(frame.getPixel(41, 99)));  // square end reaches padding below
        assertEquals(0, frame.getPixel(50, 101)); // and no further
        assertTrue(red(frame.getPixel(1, 111)));  // square start reaches padding left
        assertTrue(red(frame.getPixel(98, 120))); // round tip right
        assertEquals(0, frame.getPixel(98, 111));
    }

    @Test
    public void cachedContentIsRebuiltOnlyWhenDirtyOrMoved() {
        Layer root = new Layer(null);
        CachedLayer layer = shapeLayer(root, 0, 0, 10, 10);
        layer.cached = true;
        ColorShape color = new ColorShape(new LinearGradientShape(layer, Paint.Style.FILL, 10, 10, 0), Color.RED);
        assertEquals(Color.RED, TestFaces.render(root, 20, 20).getPixel(5, 5));

        color.color = Color.BLUE; // no notification: the buffer stays
        assertEquals(Color.RED, TestFaces.render(root, 20, 20).getPixel(5, 5));

        root.setOffset(5, 0);     // the owner moved: rebuilt
        Bitmap moved = TestFaces.render(root, 20, 20);
        // Offset 5 moves the 10-wide layer to x 5 to 15, so x=12 shows the rebuilt blue, and x=2,
        // which was red in the earlier frame, must now be empty.
        assertEquals(Color.BLUE, moved.getPixel(12, 5));
        assertEquals(0, moved.getPixel(2, 5));

        color.color = Color.GREEN;
        color.notifyChanged();    // dirty: rebuilt
        assertEquals(Color.GREEN, TestFaces.render(root, 20, 20).getPixel(12, 5));
    }

    @Test
    public void arcAnglesStartAtTheTopAndSweepInTheirDirection() {
        Layer root = new Layer(null);
        RectF bounds = new RectF(0, 0, 100, 100);
        ArcDrawable clockwise = (ArcDrawable) new SweepArcShape(root, Paint.Style.FILL, 100, 100, 300, 60, 0, true).buildShape(bounds);
        // These values match moving the zero from the top to the canvas's 3 o'clock (300 − 90 =
        // 210) and sweeping clockwise to the end angle 60 (60 − 300 = −240, plus 360 gives 120).
        // Counterclockwise 0 to 90 is drawn clockwise from the end: 90 − 90 = 0, with a sweep of
        // 360 − 90 = 270.
        assertEquals(210f, clockwise.angles.first, 0.001f);
        assertEquals(120f, clockwise.angles.second, 0.001f);
        ArcDrawable counter = (ArcDrawable) new SweepArcShape(root, Paint.Style.FILL, 100, 100, 0, 90, 0, false).buildShape(bounds);
        assertEquals(0f, counter.angles.first, 0.001f);
        assertEquals(270f, counter.angles.second, 0.001f);

        // A fixed rect is scaled by the layer's scale, then inset by half the stroke.
        root.scale = new android.graphics.PointF(2, 1);
        // Scaling (10,10,50,50) by (2,1) gives (20,10,100,50), and insetting that by half the
        // stroke, 5, gives (25,15,95,45).
        ArcDrawable fixed = (ArcDrawable) new SweepArcShape(root, Paint.Style.STROKE, new RectF(10, 10, 50, 50), 0, 90, 10, true).buildShape(bounds);
        assertEquals(new RectF(25, 15, 95, 45), fixed.bounds);
    }
}
