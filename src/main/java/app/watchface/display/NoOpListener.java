/*
 * Kotlin continuation that ignores the result it is resumed with, runs in the empty coroutine
 * context and keeps nothing from the runtime host passed in.
 */
package app.watchface.display;

import com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class NoOpListener implements Continuation<Object> {

    public NoOpListener(WatchFaceStudioRuntime.Host host) { }

    @Override
    public void resumeWith(Object result) {
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
