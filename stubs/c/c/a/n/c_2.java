// Stand-in for the GIF header of the image library: only its status is read.
package c.c.a.n;

public class c_2 {
    /** 0 ok, 1 not a GIF, 2 no data. */
    public int b = 0;
}
