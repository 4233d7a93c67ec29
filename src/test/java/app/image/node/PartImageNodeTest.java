/*
 * Checks that a PartImageNode draws its DrawableProperty at the node rect shifted by the parent
 * offset, both directly and through its cache. It also checks that the node redraws when the
 * source changes and draws nothing for a missing file or a disabled node.
 */
package app.image.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.TestFaces;
import app.image.node.property.DrawableProperty;
import app.watchface.engine.scene.Layer;
import watch.resource.FileResourceManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PartImageNodeTest {

    @Test
    public void stillImageDrawsAtItsPlaceDirectlyAndCachedAndRedrawsOnNewSource() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "red.png", 10, 10, Color.RED);
        TestFaces.png(folder, "blue.png", 10, 10, Color.BLUE);
        FileResourceManager resources = TestFaces.resources(folder);
        Layer root = new Layer(null);
        // The offset of 2 moves the 5..15 rect to x 7..17, so x 12 is inside it and x 6, one pixel
        // left of the edge, stays transparent.
        root.setOffset(2, 0);
        PartImageNode node = new PartImageNode(root);
        node.rect.set(5, 5, 15, 15);
        DrawableProperty property = new DrawableProperty(node, "red.png", 10, 10, resources);

        Bitmap direct = TestFaces.render(root, 30, 30);
        assertEquals(Color.RED, direct.getPixel(12, 10));
        assertEquals(0, direct.getPixel(6, 10));

        node.cached = true;
        Bitmap cached = TestFaces.render(root, 30, 30);
        assertEquals(Color.RED, cached.getPixel(12, 10));
        // The cached render leaves the root clean, so the asserts below show that a new source
        // dirties it and that the next render shows blue.
        assertFalse(root.dirty);

        property.setSource("blue.png");
        assertTrue(root.dirty);
        assertEquals(Color.BLUE, TestFaces.render(root, 30, 30).getPixel(12, 10));
    }

    @Test
    public void hiddenOrEmptyPartsDrawNothing() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "red.png", 10, 10, Color.RED);
        Layer root = new Layer(null);
        PartImageNode node = new PartImageNode(root);
        node.rect.set(0, 0, 10, 10);
        // A source with no file behind it renders nothing rather than failing, leaving the pixel
        // at zero.
        DrawableProperty property = new DrawableProperty(node, "missing.png", 10, 10, TestFaces.resources(folder));
        assertEquals(0, TestFaces.render(root, 10, 10).getPixel(5, 5));

        property.setSource("red.png");
        node.setEnabled(false);
        assertEquals(0, TestFaces.render(root, 10, 10).getPixel(5, 5));
        node.setEnabled(true);
        assertEquals(Color.RED, TestFaces.render(root, 10, 10).getPixel(5, 5));
    }
}
