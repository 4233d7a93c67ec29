package app.watchface;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestFaces;
import app.watchface.display.layout.DisplayLayout;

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
public class FaceHost {

    /** Copies a face folder to where the service reads it. */
    public static void install(File face) throws IOException {
        Path target = new File(TestFaces.context().getFilesDir(), "watchface").toPath();
        try (Stream<Path> files = Files.walk(face.toPath())) {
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
        shadowOf(Looper.getMainLooper()).idle();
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
        for (String tap : System.getProperty("taps", "").split(" ")) {
            if (tap.isEmpty()) continue;
            String[] xy = tap.split(",");
            host.onCommand("android.wallpaper.tap", Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 0, null, false);
        }
        for (String at : System.getProperty("times", "10:08:30").split(" ")) {
            ZonedDateTime time = ZonedDateTime.now().with(LocalTime.parse(at));
            host.clock = Clock.fixed(time.toInstant(), time.getZone());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.getLong("step", 100)));
            Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            host.draw(new Canvas(frame));
            write(frame, new File(out, "frame-" + at.replace(":", "") + ".png"));
        }
        host.onAmbientModeChanged(true, 0);
        Bitmap ambient = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(ambient));
        write(ambient, new File(out, "ambient.png"));
        if (host.offload != null && host.offload.displayLayout.committedBackground != null) {
            DisplayLayout layout = host.offload.displayLayout;
            Bitmap shown = layout.committedBackground.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(shown);
            for (DisplayLayout.HandSprite sprite : layout.committedSprites) {
                Matrix matrix = new Matrix();
                matrix.setTranslate(sprite.x, sprite.y);
                canvas.drawBitmap(sprite.bitmap, matrix, null);
            }
            write(shown, new File(out, "offload.png"));
        }
    }
}
