// Stand-in for the coroutine context interface of the Kotlin coroutines library.
package d.l;

public interface f_2 {
}
