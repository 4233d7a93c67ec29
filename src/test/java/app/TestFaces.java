/*
 * Builds throwaway face folders under Robolectric for tests: newFolder makes a temporary folder
 * with a res subfolder, png and write put files into it, and resources reads it through a
 * FileResourceManager. awaitLoad and idle drive the paused main looper so asynchronous image loads
 * can finish, and render draws a layer graph once through a fresh WatchFaceState.
 */
package app;

import android.content.Context;
import android.graphics.Bitmap;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.image.node.property.ImageListener;
import app.image.node.property.ImageProperty;

import app.watchface.engine.WatchFaceState;
import app.watchface.engine.scene.Layer;
import app.watchface.engine.type.ComponentType;
import watch.resource.FileResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumSet;
import java.util.List;

/** Face folders and frames for tests. */
public final class TestFaces {
    /** Two 4x4 frames of 500 ms: red, then blue. */
    public static final byte[] GIF = Base64.getDecoder().decode(
            "R0lGODlhBAAEAPAAAP8AAAAAACH5BAAyAAAAIf8LTkVUU0NBUEUyLjADAQAAACwAAAAABAAEAAACBISPCQUAIfkEADIAAAAsAAAAAAQABACAAAD/AAAAAgSEjwkFADs=");
    /** A red 4x4 frame of 100 ms, then a blue 1x1 frame at (0,0) of 200 ms blended over it. */
    public static final byte[] WEBP = Base64.getDecoder().decode(
            "UklGRoQAAABXRUJQVlA4WAoAAAACAAAAAwAAAwAAQU5JTQYAAAD/////AABBTk1GKAAAAAAAAAAAAAMAAAMAAGQAAAJWUDhMDwAAAC8DwAAABxD9j/4HIqL/AQBBTk1GKAAAAAAAAAAAAAAAAAAAAMgAAABWUDhMDwAAAC8AAAAABxDR//4HIqL/AQA=");

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static File newFolder() throws IOException {
        File folder = Files.createTempDirectory("face").toFile();
        // png always writes under res/, while write takes a path from the folder root, so callers
        // pass "res/..." themselves when an asset belongs there.
        new File(folder, "res").mkdirs();
        return folder;
    }

    /** Writes a solid PNG of that colour under the folder's res/. */
    public static void png(File folder, String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(new File(folder, "res"), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void write(File folder, String path, byte[] data) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    public static FileResourceManager resources(File folder) {
        // The same application context is passed for both context arguments.
        return new FileResourceManager(context(), context(), folder.getPath());
    }

    /** Waits for the load of the property to end on the main looper; gives the states it told. */
    public static List<ImageListener.LoadState> awaitLoad(ImageProperty property) throws InterruptedException {
        List<ImageListener.LoadState> states = new ArrayList<>();
        // Records every state told from now on; the loop below stops once two have arrived, such
        // as started then done or failed.
        property.listeners.add((target, state) -> states.add(state));
        // Each round sleeps 5 ms so work off the main thread can move on, then runs what is due on
        // the main looper. After 1000 rounds, about five seconds, it gives up and returns fewer
        // than two states.
        for (int i = 0; i < 1000 && (states.size() < 2); i++) {
            Thread.sleep(5);
            idle(0);
        }
        return states;
    }

    /** Runs the main looper's work due within ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** One frame of the graph from root, drawn by the runtime's renderer. */
    public static Bitmap render(Layer root, int width, int height) {
        // The first constructor argument is null: the state is built only for its renderer, which
        // draws root into a width by height bitmap over every ComponentType.
        WatchFaceState state = new WatchFaceState(null, width, height);
        state.root = root;
        return state.renderer.render(EnumSet.allOf(ComponentType.class));
    }
}
