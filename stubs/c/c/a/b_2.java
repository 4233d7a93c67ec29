// Stand-in for the image library's entry point: it only hands out the pools that the bitmap
// provider is made with, which here are plain markers.
package c.c.a;

import android.content.Context;

public class b_2 {
    public static b_2 instance;

    public final Object h = new Object();
    public final Object l = new Object();

    public static synchronized b_2 a(Context context) {
        if (instance == null) instance = new b_2();
        return instance;
    }
}
