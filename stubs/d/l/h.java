// Stand-in for the empty coroutine context of the Kotlin coroutines library.
package d.l;

public final class h implements f_2 {
    public static final h h = new h();
}
