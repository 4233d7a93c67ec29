// Stand-in for the image library's GIF bitmap provider: makes a new bitmap for each frame.
package c.c.a.p.p.g;

import android.graphics.Bitmap;

import c.c.a.n.a_2;

public class b_2 implements a_2.a_3 {
    public final Object h;
    public final Object l;

    public b_2(Object bitmapPool, Object arrayPool) {
        this.h = bitmapPool;
        this.l = arrayPool;
    }

    @Override
    public Bitmap a(int width, int height, Bitmap.Config config) {
        // Glide's provider reuses bitmaps from the pool instead.
        return Bitmap.createBitmap(width, height, config);
    }
}
