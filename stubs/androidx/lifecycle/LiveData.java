// Stand-in for AndroidX LiveData: a value holder, j while it has no value yet.
package androidx.lifecycle;

public abstract class LiveData<T> {
    public static final Object j = new Object();

    /**
     * Unlike AndroidX LiveData, this stub keeps no observers, so a new value in e reaches no one.
     */
    public volatile Object e = j;
}
