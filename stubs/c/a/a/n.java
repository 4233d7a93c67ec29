// Stand-in for a Lottie load result: the value, or the error that stopped the load.
package c.a.a;

public class n {
    public final Object a;
    public final Throwable b;

    public n(Object value, Throwable error) {
        this.a = value;
        this.b = error;
    }
}
