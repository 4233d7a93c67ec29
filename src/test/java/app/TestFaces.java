package app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.RuntimeEnvironment;

import app.watch.engine.scene.Layers;
import app.watchface.engine.scene.Layer;
import watch.resource.FileResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Face folders and frames for tests. */
public final class TestFaces {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static File newFolder() throws IOException {
        File folder = Files.createTempDirectory("face").toFile();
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
        return new FileResourceManager(context(), context(), folder.getPath());
    }

    /** One frame of the graph from root, drawn as the runtime draws it. */
    public static Bitmap render(Layer root, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.traverse(node -> !node.isLayer() || ((Layer) node).draw(canvas, Layer.RenderPass.NORMAL), Layers::afterVisit);
        return bitmap;
    }
}
