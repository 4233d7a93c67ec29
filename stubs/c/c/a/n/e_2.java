// Stand-in for the standard GIF decoder of the image library. The frames are decoded by the JDK's
// javax.imageio GIF reader and composited on the logical screen here (offsets and disposal).
package c.c.a.n;

import android.graphics.Bitmap;

import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class e_2 implements a_2 {
    public final a_3 provider;
    public final ArrayList<Bitmap> frames = new ArrayList<>();
    public final ArrayList<Integer> delays = new ArrayList<>();
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    public int width;
    public int height;
    public int index = -1;

    public e_2(a_3 provider) {
        this.provider = provider;
    }

    @Override
    public void a(c_2 header, byte[] data) {
        // The header argument is ignored and all frames are decoded into bitmaps at once. Glide's
        // decoder takes its frames from the header, decodes one frame per getNextFrame and resets
        // the frame index on new data. This one does not reset, so a second call appends frames.
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        ImageReader reader = readers.next();
        try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            reader.setInput(input);
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            int count = reader.getNumImages(true);
            BufferedImage first = reader.read(0);
            width = screen != null ? attribute(screen, "logicalScreenWidth") : first.getWidth();
            height = screen != null ? attribute(screen, "logicalScreenHeight") : first.getHeight();
            int[] canvas = new int[width * height];
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                Node tree = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Node descriptor = child(tree, "ImageDescriptor");
                Node control = child(tree, "GraphicControlExtension");
                int left = attribute(descriptor, "imageLeftPosition");
                int top = attribute(descriptor, "imageTopPosition");
                String disposal = control != null ? control.getAttributes().getNamedItem("disposalMethod").getNodeValue() : "none";
                int[] previous = canvas.clone();
                draw(canvas, image, left, top, true);
                frames.add(toBitmap(canvas, width, height));
                delays.add(control != null ? attribute(control, "delayTime") * 10 : 0);
                if ("restoreToBackgroundColor".equals(disposal)) {
                    clear(canvas, left, top, image.getWidth(), image.getHeight());
                } else if ("restoreToPrevious".equals(disposal)) {
                    canvas = previous;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to decode GIF", e);
        } finally {
            reader.dispose();
        }
    }

    /** Draws a frame onto the screen at its place; a blended frame leaves its transparent pixels out. */
    public final void draw(int[] canvas, BufferedImage image, int left, int top, boolean blend) {
        for (int y = 0; y < image.getHeight() && top + y < height; y++) {
            for (int x = 0; x < image.getWidth() && left + x < width; x++) {
                int argb = image.getRGB(x, y);
                if (!blend || (argb >>> 24) != 0) canvas[(top + y) * width + left + x] = argb;
            }
        }
    }

    /** Clears a frame's rect to the background. */
    public final void clear(int[] canvas, int left, int top, int frameWidth, int frameHeight) {
        for (int y = top; y < Math.min(height, top + frameHeight); y++) {
            for (int x = left; x < Math.min(width, left + frameWidth); x++) canvas[y * width + x] = 0;
        }
    }

    public final Bitmap toBitmap(int[] pixels, int width, int height) {
        Bitmap bitmap = provider.a(width, height, config);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Node child(Node node, String name) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (name.equals(child.getNodeName())) return child;
        }
        return null;
    }

    public static int attribute(Node node, String name) {
        return Integer.parseInt(node.getAttributes().getNamedItem(name).getNodeValue());
    }

    @Override
    public void a(Bitmap.Config config) {
        this.config = config;
    }

    @Override
    public int g() {
        return frames.size();
    }

    @Override
    public int a(int frame) {
        return delays.get(frame);
    }

    @Override
    public void j() {
        index = -1;
    }

    @Override
    public void e() {
        index = (index + 1) % frames.size();
    }

    @Override
    public int a() {
        return index;
    }

    @Override
    public Bitmap c() {
        return frames.get(Math.max(index, 0));
    }

    @Override
    public int d() {
        return width;
    }

    @Override
    public int f() {
        return height;
    }
}
