/*
 * Kotlin continuation that ignores the result it is resumed with, runs in the empty coroutine
 * context and keeps nothing from the fragment passed in.
 */
package app.watchface.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class NoOpObserver implements Continuation<Object> {

    public NoOpObserver(PagerFragment fragment) { }

    @Override
    public void resumeWith(Object result) {
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
