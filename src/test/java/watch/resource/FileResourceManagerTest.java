/*
 * Runs FileResourceManager against a temporary face folder made by TestFaces. Each kind of asset
 * (bitmaps, drawables, streams, XML, Lottie JSON, typefaces, strings) is loaded by name and
 * checked for size, content, caching, or a null for a missing, empty or broken name. Bitmaps share
 * the static ResourceManager.bitmapCache, keyed by the file's path under the folder's res
 * directory with _width_height added for a resized copy, so the tests read that cache directly.
 * Bitmap names resolve under res, while XML and Lottie paths start with a slash from the folder
 * root.
 */
package watch.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import app.TestFaces;
import c.a.a.h;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class FileResourceManagerTest {

    @Test
    public void bitmapsAreResizedAndCachedPerSizeAndDecodedAgainWhenRecycled() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "img.png", 8, 8, Color.RED);
        FileResourceManager resources = TestFaces.resources(folder);

        // The image is 8 by 8 and is asked for as 20 by 10; the expected size shows that the
        // aspect ratio is not kept.
        Bitmap wide = resources.loadResizedBitmap("img.png", 20, 10);
        assertEquals(20, wide.getWidth());
        assertEquals(10, wide.getHeight());
        // The same name and size return the identical cached object, while 10 by 10 is a different
        // key and so a separate bitmap.
        assertSame(wide, resources.loadResizedBitmap("img.png", 20, 10));
        assertSame(wide, ResourceManager.bitmapCache.get(folder.getPath() + "/res/img.png_20_10"));
        assertNotSame(wide, resources.loadResizedBitmap("img.png", 10, 10));
        Bitmap unscaled = resources.loadBitmapUnscaled("img.png");
        assertEquals(8, unscaled.getWidth());
        assertSame(unscaled, ResourceManager.bitmapCache.get(folder.getPath() + "/res/img.png"));
        assertEquals(8, ResourceManager.getDrawableBounds(new BitmapDrawable(null, unscaled)).width()); // unset bounds: the bitmap's size

        // A recycled cache entry must not be handed back: the next call yields a live bitmap that
        // still reads red at (3,3).
        wide.recycle();
        Bitmap again = resources.loadResizedBitmap("img.png", 20, 10);
        assertFalse(again.isRecycled());
        assertEquals(Color.RED, again.getPixel(3, 3));

        Drawable drawable = resources.getDrawable("img.png", 20, 10);
        assertEquals(20, drawable.getBounds().width());
        assertNull(resources.getDrawable("none.png", 20, 10));
        assertNull(resources.loadResizedBitmap("", 20, 10));
    }

    @Test
    public void streamsXmlAndLottieFilesOpenFromTheFaceFolder() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.write(folder, "res/anim.gif", "GIF89a".getBytes());
        TestFaces.write(folder, "watchface.xml", "<WatchFace width=\"10\"/>".getBytes());
        TestFaces.write(folder, "lottie/a.json", "{\"w\":200,\"h\":100,\"fr\":30,\"ip\":0,\"op\":60}".getBytes());
        TestFaces.write(folder, "lottie/broken.json", "{".getBytes());
        FileResourceManager resources = TestFaces.resources(folder);

        // The name carries no extension yet finds res/anim.gif; the first byte read is the G of
        // its header.
        try (InputStream stream = resources.openStream("anim")) {
            assertEquals('G', stream.read());
        }
        assertNull(resources.openStream("none"));

        XmlPullParser parser = resources.openXml("/watchface.xml");
        assertEquals(XmlPullParser.START_TAG, parser.nextTag());
        assertEquals("WatchFace", parser.getName());
        assertNull(resources.openXml("/none.xml"));

        h lottie = resources.loadLottie("/lottie/a.json", 100, 100);
        // 2000 equals (op 60 − ip 0) / fr 30 seconds, in milliseconds, and 0.5 equals the
        // requested width 100 over the JSON's w of 200.
        assertEquals(2000f, lottie.i.a(), 0.01f);
        assertEquals(60f, lottie.i.b(), 0);
        assertEquals(0.5f, lottie.k, 0);
        // A broken file still yields an object, with its i null; only an empty name gives null
        // itself.
        assertNull(resources.loadLottie("/lottie/broken.json", 100, 100).i);
        assertNull(resources.loadLottie("", 100, 100));
    }

    @Test
    public void typefacesAndStrings() throws Exception {
        File folder = TestFaces.newFolder();
        File font = new File(folder, "res/fonts/Custom.ttf");
        font.getParentFile().mkdirs();
        // The source path is relative, so it resolves against the working directory, which must be
        // the module root.
        Files.copy(Paths.get("src/main/res/font/moxie.ttf"), font.toPath());
        FileResourceManager resources = TestFaces.resources(folder);

        Paint paint = new Paint();
        paint.setTypeface(resources.getTypeface("SNum-3L"));          // in the font table: the bundled monospaced copy
        // Equal advances for i and W are how the test tells a monospaced face from a proportional
        // one.
        assertEquals(paint.measureText("i"), paint.measureText("W"), 0.01f);
        paint.setTypeface(resources.getTypeface("sans-serif"));       // any other name: a proportional system family
        assertNotEquals(paint.measureText("i"), paint.measureText("W"), 0.01f);
        assertTrue(resources.hasFont("Custom"));
        assertNotNull(resources.loadTypeface("Custom"));
        assertFalse(resources.hasFont("Other"));
        assertNull(resources.loadTypeface("Other"));

        // A missing key comes back unchanged rather than as null.
        assertEquals("no_such_key", resources.getStringResource("no_such_key"));
        assertEquals("app.watchface", ResourceManager.getRuntimePackage(TestFaces.context()));
    }
}
