// Stand-in for AndroidX MutableLiveData: a value holder that can be set.
package b.o;

import androidx.lifecycle.LiveData;

public class p<T> extends LiveData<T> {

    public void a(T value) {
        // Unlike AndroidX setValue, this does no main-thread check, no version bump and no
        // observer call.
        this.e = value;
    }
}
