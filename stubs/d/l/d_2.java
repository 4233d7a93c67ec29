// Stand-in for the continuation interface of the Kotlin coroutines library.
package d.l;

public interface d_2 {
    void b(Object result);

    f_2 e();
}
