// Stand-in for the AndroidX ViewModel base class.
package b.o;

/**
 * Unlike AndroidX ViewModel, this has no onCleared hook.
 */
public abstract class v {
}
