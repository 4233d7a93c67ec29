/*
 * Loads each image type through ImageProperty on a fresh 4x4 part and checks the load states told
 * and the pixels drawn. The types are a still PNG, an animated GIF and WebP found by a name
 * without extension, and a Lottie file named by a path from the folder root. A second test shows
 * that a missing file, bad bytes or an unknown type fail after starting and keep the green
 * thumbnail.
 */
package app.image.node.property;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AppContext;
import app.TestFaces;
import app.image.node.PartImageNode;
import app.image.node.property.ImageListener.LoadState;
import app.watchface.engine.scene.Layer;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePropertyTest {

    Layer root;
    ImageProperty property;

    /**
     * Replaces root and the property field on every call, so pixel and awaitLoad always act on the
     * part made last.
     */
    ImageProperty part(AppContext context, String source, String type) {
        root = new Layer(null);
        PartImageNode node = new PartImageNode(root);
        node.rect.set(0, 0, 4, 4);
        // The 4x4 rect matches the 4x4 render in pixel, so pixel (1,1) always lies inside the
        // image.
        return property = new ImageProperty(node, source, type, "thumb.png", null, 4, 4, context);
    }

    int pixel(int x, int y) {
        return TestFaces.render(root, 4, 4).getPixel(x, y);
    }

    @Test
    public void eachTypeLoadsThenDrawsItsCurrentFrame() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "thumb.png", 4, 4, Color.GREEN);
        TestFaces.png(folder, "still.png", 4, 4, Color.RED);
        TestFaces.write(folder, "res/anim.gif", TestFaces.GIF);
        TestFaces.write(folder, "res/moving.webp", TestFaces.WEBP);
        TestFaces.write(folder, "lottie.json", "{\"w\":8,\"h\":4,\"fr\":25,\"ip\":0,\"op\":50}".getBytes());
        AppContext context = new AppContext(TestFaces.context(), TestFaces.resources(folder));
        java.util.List<LoadState> done = Arrays.asList(LoadState.LOADING_STARTED, LoadState.LOADING_DONE);

        part(context, "still.png", "IMAGE");
        assertEquals(done, TestFaces.awaitLoad(property));
        assertEquals(Color.RED, pixel(1, 1));

        part(context, "anim", "AGIF");
        assertEquals(done, TestFaces.awaitLoad(property));
        // The duration is the sum of the frame times: 2 x 500 = 1000 here, and 100 + 200 = 300 for
        // the WebP below.
        assertEquals(1000f, property.animation.getDuration(), 0);
        assertEquals(Color.RED, pixel(1, 1));
        property.animation.seekTo(1);
        assertEquals(Color.BLUE, pixel(1, 1));
        property.animation.setAlpha(0x80);
        property.animation.nextFrame();                                 // the next frame keeps the bounds and alpha
        Bitmap direct = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        property.animation.draw(new Canvas(direct));
        // After seeking to the blue frame, nextFrame wraps back to the red one, and alpha 0x80
        // leaves it red at half opacity, 0x80FF0000.
        assertEquals(0x80FF0000, direct.getPixel(1, 1));

        part(context, "moving", "WEBP");
        assertEquals(done, TestFaces.awaitLoad(property));
        assertEquals(300f, property.animation.getDuration(), 0);
        assertEquals(Color.RED, pixel(1, 1));

        part(context, "/lottie.json", "LOTTIE");
        assertEquals(done, TestFaces.awaitLoad(property));
        // getWidth gives the 8 from the JSON's w field, not the 4x4 box the part was made with.
        assertEquals(8, property.animation.getWidth());
    }

    @Test
    public void aMissingOrBrokenFileFailsAndKeepsThePlaceholder() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "thumb.png", 4, 4, Color.GREEN);
        TestFaces.write(folder, "res/broken.gif", "not a gif".getBytes());
        AppContext context = new AppContext(TestFaces.context(), TestFaces.resources(folder));
        java.util.List<LoadState> failed = Arrays.asList(LoadState.LOADING_STARTED, LoadState.LOADING_FAILED);

        // Each pair is a source and its type: no such GIF, a GIF file that is not a GIF, no such
        // JSON, and a type the property does not load.
        for (String[] source : new String[][]{{"missing", "AGIF"}, {"broken", "AGIF"}, {"/none.json", "LOTTIE"}, {"anim", "SVG"}}) {
            part(context, source[0], source[1]);
            assertEquals(failed, TestFaces.awaitLoad(property));
            assertEquals(Color.GREEN, pixel(1, 1));
        }
    }
}
