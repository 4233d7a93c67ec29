// Stand-in for the GIF decoder interface of the image library the code was written against.
package c.c.a.n;

import android.graphics.Bitmap;

public interface a_2 {

    /** Gives the bitmaps that frames are decoded into. */
    interface a_3 {
        Bitmap a(int width, int height, Bitmap.Config config);
    }

    /** Frame count. */
    int g();

    /** Delay of a frame, in ms. */
    int a(int frame);

    /** Back to before the first frame. */
    void j();

    /** On to the next frame, wrapping after the last. */
    void e();

    /** Index of the current frame. */
    int a();

    /** The current frame. */
    Bitmap c();

    int d();

    int f();

    void a(c_2 header, byte[] data);

    void a(Bitmap.Config config);
}
