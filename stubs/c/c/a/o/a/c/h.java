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

    public h(a_2.a_3 provider, WebpImage image, ByteBuffer data, int sampleSize, m cacheStrategy) {
        super(provider);
        ImageReader reader = null;
        // sampleSize and cacheStrategy are ignored, and every frame is decoded here at full size;
        // Glide's WebpDecoder renders frames on demand, scaled down by the sample size.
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
                draw(canvas, frame, info.x, info.y, info.blend);
                frames.add(toBitmap(canvas, width, height));
                delays.add(info.duration);
                if (info.disposeToBackground) clear(canvas, info.x, info.y, frame.getWidth(), frame.getHeight());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to decode WebP", e);
        } finally {
            if (reader != null) reader.dispose();
        }
    }
}
