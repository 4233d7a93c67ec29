// Stand-in for the WebP image of the image library's WebP integration. It reads the RIFF chunks
// of the file: the canvas size and, for an animation, each frame's place, duration, disposal and
// blending (the pixels are decoded by c.c.a.o.a.c.h).
package com.bumptech.glide.integration.webp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class WebpImage {
    public final byte[] data;
    public int width;
    public int height;
    public final ArrayList<Frame> frames = new ArrayList<>();

    public static class Frame {
        public int x, y, duration;
        public boolean disposeToBackground, blend;
    }

    public WebpImage(byte[] data) {
        this.data = data;
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 12 || buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x50424557) {
            throw new IllegalArgumentException("Not a WebP file");
        }
        for (int at = 12; at + 8 <= data.length; ) {
            String type = new String(data, at, 4);
            int size = buffer.getInt(at + 4);
            int body = at + 8;
            // Only VP8X sets the size, so a simple lossy or lossless file leaves width and height
            // at 0 here, while the library's image reports its canvas size.
            if ("VP8X".equals(type)) {
                width = int24(body + 4) + 1;
                height = int24(body + 7) + 1;
            } else if ("ANMF".equals(type)) {
                Frame frame = new Frame();
                frame.x = int24(body) * 2;
                frame.y = int24(body + 3) * 2;
                frame.duration = int24(body + 12);
                frame.disposeToBackground = (data[body + 15] & 1) != 0;
                frame.blend = (data[body + 15] & 2) == 0;
                frames.add(frame);
            }
            at = body + size + (size & 1);
        }
    }

    public static WebpImage create(byte[] data) {
        return new WebpImage(data);
    }

    public final int int24(int at) {
        return (data[at] & 0xff) | (data[at + 1] & 0xff) << 8 | (data[at + 2] & 0xff) << 16;
    }
}
