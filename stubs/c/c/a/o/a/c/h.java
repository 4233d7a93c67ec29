// Stand-in for the WebP decoder of the image library's WebP integration. Frame pixels are decoded
// by the TwelveMonkeys WebP reader and composited on the canvas here, after the frame chunks that
// WebpImage read.
package c.c.a.o.a.c;

import c.c.a.n.a_2;
import c.c.a.n.e_2;

import com.bumptech.glide.integration.webp.WebpImage;
import com.twelvemonkeys.imageio.plugins.webp.WebPImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class h extends e_2 {
    public final WebpImage image;

    public h(a_2.a_3 provider, WebpImage image, ByteBuffer data, int sampleSize, m cacheStrategy) {
        super(provider);
        this.image = image;
        ImageReader reader = null;
        try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(image.data))) {
            reader = new WebPImageReaderSpi().createReaderInstance();
            reader.setInput(input);
            int count = reader.getNumImages(true);
            width = image.width > 0 ? image.width : reader.getWidth(0);
            height = image.height > 0 ? image.height : reader.getHeight(0);
            int[] canvas = new int[width * height];
            for (int i = 0; i < count; i++) {
                BufferedImage frame = reader.read(i);
                WebpImage.Frame info = i < image.frames.size() ? image.frames.get(i) : new WebpImage.Frame();
                for (int y = 0; y < frame.getHeight() && info.y + y < height; y++) {
                    for (int x = 0; x < frame.getWidth() && info.x + x < width; x++) {
                        int argb = frame.getRGB(x, y);
                        if (!info.blend || (argb >>> 24) != 0) canvas[(info.y + y) * width + info.x + x] = argb;
                    }
                }
                frames.add(toBitmap(canvas, width, height));
                delays.add(info.duration);
                if (info.disposeToBackground) {
                    for (int y = info.y; y < Math.min(height, info.y + frame.getHeight()); y++) {
                        for (int x = info.x; x < Math.min(width, info.x + frame.getWidth()); x++) canvas[y * width + x] = 0;
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to decode WebP", e);
        } finally {
            if (reader != null) reader.dispose();
        }
    }
}
