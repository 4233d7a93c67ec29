/*
 * Shared playback state machine for slide media. Subclasses supply the pause, start, ready, resume
 * and stop transitions, and this class picks which one to call as visibility changes, clock ticks
 * and named triggers arrive. The constructor turns the delays from seconds into milliseconds and
 * parses the trigger and load-action names into enums. It then subscribes to the clock field
 * chosen by the trigger and to triggers named by imageProp. Visibility handling reads state to
 * choose between resuming and a fresh start. Time and trigger events start playback only from
 * STOP, unless restartOnChange is set.
 */
package app.media.slides;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.AppContext;
import app.engine.core.render.timing.ClockSource;
import app.engine.core.time.clock.TimeField;
import app.engine.core.time.clock.TimeValue;

public abstract class BasePlayback extends VisibilityAwareBase {
    public final boolean loop;
    public final boolean pauseOnHide;
    public final long startDelayMs;
    public final long repeatDelayMs;
    /**
     * Clock taken from the context. Subclasses register with it while running to receive
     * onTimeTick calls, and unregister to stop them.
     */
    public final ClockSource manager;
    public final UpdateTrigger visibility;
    public final LoadAction readyAction;
    public final LoadAction stopAction;
    public final boolean restartOnChange;

    /**
     * Starts in STOP and is changed only by subclasses. The visibility and event handlers below
     * branch on it.
     */
    public PlayState state = PlayState.STOP;
    /**
     * Playback progress in milliseconds. Subclasses zero it on a fresh start and keep it across a
     * pause so resuming can continue.
     */
    public long elapsedMs = 0L;
    public Handler handler;


    public BasePlayback(AppContext ctx, String trigger, String imageProp, float startDelay,
                 float loopDelay, boolean keepPlaying, boolean keepPlayingOnHide,
                 boolean restartOnChange, String readyEffect, String stopEffect) {
        super(ctx);

        this.manager = ctx.clock;
        // valueOf throws IllegalArgumentException for any name that matches no constant, so the
        // trigger, ready and stop strings must spell a constant exactly.
        this.visibility = UpdateTrigger.valueOf(trigger);
        this.readyAction = LoadAction.valueOf(readyEffect);
        this.stopAction = LoadAction.valueOf(stopEffect);
        // For example, a loop delay of 1.5 s becomes 1500 ms. The cast truncates, so 0.0004 s
        // becomes 0, which subclasses treat as no delay.
        this.repeatDelayMs = (long) (loopDelay * 1000);
        this.startDelayMs = (long) (startDelay * 1000);
        // Inverted from keepPlayingOnHide. When true, hiding a running playback pauses it; when
        // false, hiding stops it.
        this.pauseOnHide = !keepPlayingOnHide;
        this.loop = keepPlaying;
        this.restartOnChange = restartOnChange;

        // Only the ON_NEXT_* triggers lead to a clock subscription. NONE and ON_VISIBLE rely on
        // visibility and named triggers instead.
        scheduleTick(ctx.updateFrequency, this.visibility);
        ctx.triggers.subscribe(imageProp, this);
    }

    // Only one delayed action is pending at a time; a new one replaces the old.
    public void postDelayed(long ms, Runnable action) {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        // A new main-looper Handler is made for each post, so the delayed action runs on the main
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.handler.postDelayed(action, ms);
    }

    @Override
    public void onVisibilityChanged(boolean value) {
        Log.i("BasePlayback", "onVisibilityChanged :" + value + " trigger : " + this.visibility);
        if(value) {
            // On showing, a stopped ON_VISIBLE playback starts, a paused one resumes, and any
            // other stopped one only applies its ready look. A RUNNING one is left as it is.
            if (state == PlayState.STOP && this.visibility == UpdateTrigger.ON_VISIBLE) {
                this.startPlayback();
            } else if (state == PlayState.PAUSED) {
                resumePlayback();
            } else if (state == PlayState.STOP) {
                readyPlayback();
            }
        } else {
            if (state == PlayState.RUNNING) {
                if(pauseOnHide) {
                    pausePlayback();
                } else {
                    stopPlayback();
                }
            }
            // Hiding also drops a pending delayed start or repeat, so neither can fire while
            // hidden.
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onTimeEvent(TimeField callback, TimeValue time) {
        // From STOP an event starts playback. With restartOnChange it also restarts a running or
        // paused one through startPlayback, which begins again from the start.
        if (state == PlayState.STOP || restartOnChange) {
            startPlayback();
        }
    }

    @Override
    public void onTriggerEvent(String name) {
        if (state == PlayState.STOP || restartOnChange) {
            startPlayback();
        }
    }

    public abstract void pausePlayback();

    public abstract void startPlayback();

    public abstract void readyPlayback();

    public abstract void resumePlayback();

    public abstract void stopPlayback();

    public enum PlayState {
        STOP, RUNNING, PAUSED
    }

    public enum LoadAction {
        DO_NOTHING, FIRST_FRAME, THUMBNAIL, HIDE
    }
}
