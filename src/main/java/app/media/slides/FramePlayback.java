/*
 * Plays a frame-sequence image property by deriving its frame offset from elapsed clock time. Each
 * run repeats the sequence up to repeatCount times, then stops or loops, optionally after a delay.
 * Starting registers with the clock, and each onTimeTick adds the frame time and selects the
 * matching frame. On reaching the last frame, the tick either begins the next repetition,
 * schedules one through NextFrameTask, or stops. Delayed starts go through PlayStartTask, and both
 * tasks call back through the static helpers. The ready and stop load actions set what the image
 * shows when idle.
 */
package app.media.slides;

import android.util.Log;

import app.AppContext;
import app.image.node.property.FrameAnimationProperty;
import app.image.node.property.FrameSource;
import app.engine.core.render.timing.VisibilityListener;
import app.util.ValueUtils;

public class FramePlayback extends BasePlayback implements VisibilityListener {
    public final int repeatCount;
    public final FrameSource frames;

    /**
     * Counts repetitions within a run. A fresh start sets it to 1, and each advanceFrame
     * increments it.
     */
    public int frameIndex = 1;
    public String tag = "";
    /**
     * Set by resumePlayback for playbacks not driven by ON_VISIBLE. At the end of the last
     * repetition it forces a stop instead of a loop. startPlayback clears it.
     */
    public boolean restartPending = false;
    /**
     * Makes the next tick skip adding frame time, so the first tick after a rewind stays at offset
     * 0.
     */
    public boolean resetPending = false;

    public FramePlayback(AppContext ctx, String trigger, String imageProp,
                         float startDelay, float loopDelay, int repeatCount, boolean keepPlaying,
                         boolean keepPlayingOnHide, boolean restartOnChange, String readyEffect,
                         String stopEffect, String tag, FrameSource player) {
        super(ctx, trigger, imageProp, startDelay, loopDelay, keepPlaying, keepPlayingOnHide,
                restartOnChange, readyEffect, stopEffect);
        this.frames = player;
        this.repeatCount = repeatCount;
        this.tag = tag;
        // Applies the ready look at once, before any visibility event has arrived.
        readyPlayback();
    }

    /**
     * DO_NOTHING leaves the image untouched. HIDE hides it and FIRST_FRAME rewinds it to offset 0,
     * and both reselect the frame. THUMBNAIL only switches the source to tag.
     */
    public final void runLoadAction(LoadAction action) {
        switch (action) {
            case HIDE:
                ((FrameAnimationProperty) frames).visible = false;
                ((FrameAnimationProperty) frames).selectFrame();
                break;
            case FIRST_FRAME:
                resetFrames();
                ((FrameAnimationProperty) frames).selectFrame();
                break;
            case THUMBNAIL:
                ((FrameAnimationProperty) frames).setSource(tag);
                break;
        }
    }

    @Override
    public void pausePlayback() {
        Log.i("FramePlayback", "onPause");
        // Unregistering stops ticks but keeps elapsedMs, the offset and frameIndex, so
        // resumePlayback continues from the same frame.
        this.manager.unregister(this);
        this.state = PlayState.PAUSED;
    }

    @Override
    public void startPlayback() {
        Log.i("FramePlayback", ValueUtils.newBuilder("onPlay : ").append(this.startDelayMs).toString());
        // With a start delay, the state stays unchanged until PlayStartTask runs, and hiding in
        // the meantime cancels the start.
        if (startDelayMs > 0) {
            postDelayed(startDelayMs, new PlayStartTask(this));
        } else {
            startFrames(true);
        }
        this.restartPending = false;
    }

    @Override
    public void readyPlayback() {
        Log.i("FramePlayback", "onReady");
        runLoadAction(readyAction);
    }

    @Override
    public void resumePlayback() {
        Log.i("FramePlayback", "onResume");
        // Passing false keeps the current offset, elapsed time and repetition count.
        startFrames(false);
        if (visibility != UpdateTrigger.ON_VISIBLE) {
            this.restartPending = true;
        }
    }

    @Override
    public void stopPlayback() {
        Log.i("FramePlayback", "onStop");
        this.manager.unregister(this);
        this.state = BasePlayback.PlayState.STOP;
        runLoadAction(stopAction);
    }

    /**
     * Begins the next repetition. It rewinds to offset 0 and re-registers with the clock, since
     * onTimeTick unregisters at the end of every pass.
     */
    public final void advanceFrame() {
        resetFrames();
        this.manager.register(this);
        ++this.frameIndex;
    }

    public final void resetFrames() {
        this.elapsedMs = 0L;
        ((FrameAnimationProperty) this.frames).offset = 0;
        this.resetPending = true;
    }

    public final void startFrames(boolean reset) {
        // true means a fresh run: progress is rewound and the repetition count restarts at 1.
        if (reset) {
            resetFrames();
            this.frameIndex = 1;
        }
        this.manager.register(this);
        this.state = PlayState.RUNNING;
        ((FrameAnimationProperty) this.frames).visible = true;
    }

    @Override
    public void onTimeTick(long frameMs) {
        if (this.resetPending)
            this.resetPending = false;
        else
            elapsedMs += frameMs;

        // The else branch caps the offset at duration - 1, so the tick after the last frame is
        // shown is the one that ends the pass.
        boolean action = ((FrameAnimationProperty) frames).offset
                == ((FrameAnimationProperty) frames).duration - 1;
        // Otherwise the offset is floor(elapsedMs / 66). For example, 200 ms gives offset 3,
        // capped at duration - 1.
        if (action) {
            manager.unregister(this);
            // For example, with repeatCount 3, passes end at frameIndex 1, 2 and 3, and only the
            // third gets past this check. A repeatCount of 0 or 1 ends the run after one pass.
            if (frameIndex >= repeatCount) {
                if (!loop || restartPending) {
                    stopPlayback();
                    return;
                }
                // Set to 0 so that advanceFrame, called here or from NextFrameTask, brings it back
                // to 1 for the new run.
                frameIndex = 0;
                if (repeatDelayMs > 0) {
                    postDelayed(repeatDelayMs, new NextFrameTask(this));
                    return;
                }
            }
            advanceFrame();
        } else {
            // one frame every 66 ms of elapsed time
            ((FrameAnimationProperty) frames).offset = Math.min((int)Math
                    .floor(elapsedMs / 66.0F), ((FrameAnimationProperty) frames).duration - 1);
            ((FrameAnimationProperty) frames).selectFrame();
        }
    }

    /**
     * Static entry points used by PlayStartTask and NextFrameTask.
     */
    public static void startStatic(FramePlayback instance, boolean reset) {
        instance.startFrames(reset);
    }

    public static void advanceStatic(FramePlayback instance) {
        instance.advanceFrame();
    }
}
