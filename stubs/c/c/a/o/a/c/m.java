// Stand-in for the frame cache strategy of the image library's WebP integration; only its
// default instance is named.
package c.c.a.o.a.c;

public class m {
    public static final m c_4 = new m();
}
