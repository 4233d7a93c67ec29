/*
 * Runs a whole face under Robolectric and writes what it shows as PNG files. install copies a face
 * folder into the app's files, and start creates the runtime service's engine and gives it a
 * surface and visibility. The two tests then drive it from system properties: run sends taps,
 * renders one frame per fixed time, then an ambient frame and, when present, the offload layout.
 * editor opens EditorActivity and records the editor and the face after each move.
 */
package app.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.TestFaces;
import app.watchface.display.layout.DisplayLayout;
import app.watchface.ui.EditorActivity;

import com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Clock;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.stream.Stream;

/**
 * The host of a face run (see the README): starts the service on the face folder given as -Dface,
 * gives its engine a surface, visibility, taps, times and ambient mode, and writes what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w225dp-h225dp-round-xhdpi")
public class FaceHost {

    /** Copies a face folder to where the service reads it. */
    public static void install(File face) throws IOException {
        // The copy keeps each file's path relative to the face folder, under watchface in the
        // app's files directory.
        Path target = new File(TestFaces.context().getFilesDir(), "watchface").toPath();
        try (Stream<Path> files = Files.walk(face.toPath())) {
            // Files.walk lists a directory before its contents, so each folder is created before
            // files are copied into it; the face folder itself maps to target.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = target.resolve(face.toPath().relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(to);
                else Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    public static WatchFaceStudioRuntime.Host start(int size) {
        WatchFaceStudioRuntime service = Robolectric.setupService(WatchFaceStudioRuntime.class);
        WatchFaceStudioRuntime.Host host = (WatchFaceStudioRuntime.Host) service.onCreateEngine();
        host.onSurfaceChanged(null, 0, size, size);
        host.onVisibilityChanged(true);
        // Runs what the engine has posted to the main looper so far before the host is returned.
        TestFaces.idle(0);
        return host;
    }

    static void write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    @Test
    public void run() throws Exception {
        install(new File(System.getProperty("face", "example/face")));
        File out = new File(System.getProperty("out", "target/face"));
        out.mkdirs();
        int size = Integer.getInteger("size", 450);
        WatchFaceStudioRuntime.Host host = start(size);
        // taps is a space-separated list of x,y pairs; splitting an empty property gives one empty
        // string, which is skipped.
        for (String tap : System.getProperty("taps", "").split(" ")) {
            if (tap.isEmpty()) continue;
            String[] xy = tap.split(",");
            host.onCommand("android.wallpaper.tap", Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 0, null, false);
        }
        for (String at : System.getProperty("times", "10:08:30").split(" ")) {
            // Each time, such as 10:08:30, is put on today's date in the default zone and pinned
            // as the host's fixed clock.
            ZonedDateTime time = ZonedDateTime.now().with(LocalTime.parse(at));
            host.clock = Clock.fixed(time.toInstant(), time.getZone());
            host.requestFrame();
            // step, 100 ms unless set, lets the requested frame and its posted work run before
            // drawing.
            TestFaces.idle(Long.getLong("step", 100));
            Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            host.draw(new Canvas(frame));
            // Colons are dropped from the name: 10:08:30 becomes frame-100830.png.
            write(frame, new File(out, "frame-" + at.replace(":", "") + ".png"));
        }
        host.onAmbientModeChanged(true, 0);
        Bitmap ambient = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(ambient));
        write(ambient, new File(out, "ambient.png"));
        // offload.png is made only when the host has an offload layout with a committed
        // background.
        if (host.offload != null && host.offload.displayLayout.committedBackground != null) {
            DisplayLayout layout = host.offload.displayLayout;
            Bitmap shown = layout.committedBackground.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(shown);
            for (DisplayLayout.HandSprite sprite : layout.committedSprites) {
                Matrix matrix = new Matrix();
                // Each hand sprite is drawn unrotated at its x, y offset over the background.
                matrix.setTranslate(sprite.x, sprite.y);
                canvas.drawBitmap(sprite.bitmap, matrix, null);
            }
            write(shown, new File(out, "offload.png"));
        }
    }

    /** The editor on the running face: -Dmoves="page:1 option:2 rotary:1" then a screen each. */
    @Test
    public void editor() throws Exception {
        install(new File(System.getProperty("face", "example/face")));
        File out = new File(System.getProperty("out", "target/editor"));
        out.mkdirs();
        WatchFaceStudioRuntime.Host host = start(450);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        int index = 0;
        // Prefixing start gives a first screen before any move; trim handles an empty moves
        // property, which leaves start alone.
        for (String move : ("start " + System.getProperty("moves", "")).trim().split(" ")) {
            // Appending :0 gives every move a value: start becomes start:0, value 0, and page:1
            // becomes page, 1, 0, value 1.
            String[] step = (move + ":0").split(":");
            int value = Integer.parseInt(step[1]);
            if (step[0].equals("page")) editor.pager.pageView.setCurrentItem(value);
            if (step[0].equals("option")) editor.pager.options.scrollToPosition(value);
            if (step[0].equals("rotary")) {
                android.view.MotionEvent.PointerCoords coords = new android.view.MotionEvent.PointerCoords();
                // One scroll event per unit of value, with the axis at minus the sign of value,
                // from a rotary source.
                coords.setAxisValue(android.view.MotionEvent.AXIS_SCROLL, -Math.signum(value));
                for (int i = 0; i < Math.abs(value); i++) {
                    editor.pager.options.dispatchGenericMotionEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_SCROLL, 1,
                            new android.view.MotionEvent.PointerProperties[]{new android.view.MotionEvent.PointerProperties()},
                            new android.view.MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_ROTARY_ENCODER, 0));
                }
            }
            // Half a second of main-looper work runs before each capture, after the move's pager,
            // list or scroll changes.
            TestFaces.idle(500);
            android.view.View screen = editor.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            write(shot, new File(out, "editor-" + index + "-" + move.replace(":", "") + ".png"));
            Bitmap face = Bitmap.createBitmap(450, 450, Bitmap.Config.ARGB_8888);
            host.draw(new Canvas(face));
            // index is raised only here, so the editor and face files of one move share a number.
            write(face, new File(out, "face-" + index++ + ".png"));
        }
    }
}
