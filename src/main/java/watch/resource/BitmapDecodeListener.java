/*
 * Configures ImageDecoder once the image header has been read: it requests the target size when
 * both dimensions are given and always forces software allocation.
 */
package watch.resource;

import android.graphics.ImageDecoder;

public class BitmapDecodeListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int targetWidth;
    public final int targetHeight;

    public BitmapDecodeListener(ResourceManager manager, int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        // -1 in either dimension keeps the decoded size; loadBitmap passes -1, -1.
        if (targetWidth != -1 && targetHeight != -1) {
            decoder.setTargetSize(targetWidth, targetHeight);
        }
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
