/*
 * Plays an animated image property by seeking its animation to the fraction of the duration that
 * has passed since a wall-clock start time. Loading is asynchronous: a listener records the
 * duration once the image finishes loading. Transitions requested before then only set or clear
 * readyPending, so a requested start runs as soon as loading completes. While running, each clock
 * tick recomputes elapsed time from System.currentTimeMillis. Past the duration, the tick stops,
 * restarts after repeatDelayMs, or restarts at once. Pausing saves the elapsed time, and resuming
 * shifts startTime back by that amount.
 */
package app.media.slides;

import android.util.Log;

import app.AppContext;
import app.image.node.property.ImageListener;
import app.image.node.property.ImageProperty;
import app.image.node.property.drawable.AnimatedDrawable;
import app.engine.core.render.timing.VisibilityListener;
import app.util.ValueUtils;
import b.u.z;

public class TimedPlayback extends BasePlayback implements VisibilityListener {
    public final ImageProperty player;

    /**
     * Wall-clock time from which elapsed time is measured. It is moved on resume so that paused
     * time does not count.
     */
    public long startTime;
    /**
     * Filled from the animation when loading finishes, and 0 when the image has no animation.
     */
    public float durationMs;
    public boolean loaded;
    public boolean readyPending;
    /**
     * Set on resume for playbacks not driven by ON_VISIBLE. It makes the end of the current pass
     * stop instead of looping, and startPlayback clears it.
     */
    public boolean pendingPlay;

    public TimedPlayback(AppContext ctx, String trigger, String imageProp,
                         float startDelay, float loopDelay, boolean keepPlaying, boolean keepPlayingOnHide,
                         boolean restartOnChange, String readyEffect, String stopEffect, ImageProperty player) {
        super(ctx, trigger, imageProp, startDelay, loopDelay, keepPlaying, keepPlayingOnHide,
                restartOnChange, readyEffect, stopEffect);
        this.player = player;
        ((ImageProperty) this.player).listeners.add((target, state) -> {
            // Only LOADING_DONE is handled, and nothing here sets loaded back to false.
            if (state == ImageListener.LoadState.LOADING_DONE) {
                this.loaded = true;
                AnimatedDrawable anim = ((ImageProperty) this.player).animation;
                this.durationMs = anim != null ? anim.getDuration() : 0.0F;
                // A start requested before loading finished runs now.
                if(readyPending) {
                    startPlaybackNow();
                }
            }
        });
        readyPlayback();
    }

    /**
     * FIRST_FRAME steps the animation with nextFrame before refreshing. THUMBNAIL only sets
     * showThumbnail, which starting or resuming clears again.
     */
    public final void runLoadAction(LoadAction action) {
        switch (action) {
            case HIDE:
                ((ImageProperty) this.player).visible = false;
                ((ImageProperty) this.player).refresh();
                break;
            case FIRST_FRAME:
                AnimatedDrawable anim = ((ImageProperty) this.player).animation;
                if (anim != null) {
                    anim.nextFrame();
                }
                ((ImageProperty) this.player).refresh();
                break;
            case THUMBNAIL:
                ((ImageProperty) this.player).showThumbnail = true;
                break;
        }
    }

    @Override
    public void pausePlayback() {
        // Before loading there is nothing to pause, so only a pending start is cancelled.
        if (loaded) {
            Log.i("TimedPlayback", "onPause");
            this.manager.unregister(this);
            ((ImageProperty) this.player).redraw = false;
            this.state = PlayState.PAUSED;
            // Saved so resume can rebuild startTime. For example, pausing 1200 ms after the start
            // saves 1200.
            this.elapsedMs = System.currentTimeMillis() - startTime;
        } else {
            readyPending = false;
        }
    }

    @Override
    public void startPlayback() {
        Log.i("TimedPlayback", ValueUtils.newBuilder("onPlay : ").append(this.startDelayMs).toString());
        if (startDelayMs > 0) {
            postDelayed(startDelayMs, this::startPlaybackNow);
        } else {
            startPlaybackNow();
        }
        pendingPlay = false;
    }

    @Override
    public void resumePlayback() {
        if (loaded) {
            if (this.state == PlayState.PAUSED) {
                Log.i("TimedPlayback", "onResume");
                this.manager.register(this);
                ImageProperty tag = (ImageProperty) this.player;
                tag.redraw = true;
                tag.showThumbnail = false;
                if(visibility != UpdateTrigger.ON_VISIBLE) {
                    pendingPlay = true;
                }
                this.state = PlayState.RUNNING;
                // For example, with elapsedMs 1200 and a current time of 5000, startTime becomes
                // 3800, and the next tick continues from about 1200 ms.
                this.startTime = System.currentTimeMillis() - elapsedMs;
            } else if (state == PlayState.STOP) {
                startPlayback();
            }
        } else {
            readyPending = true;
        }
    }

    @Override
    public void stopPlayback() {
        if (loaded) {
            Log.i("TimedPlayback", "onStop");
            this.manager.unregister(this);
            ((ImageProperty) this.player).redraw = false;
            runLoadAction(this.stopAction);
            this.state = BasePlayback.PlayState.STOP;
        } else {
            readyPending = false;
        }
    }

    /**
     * Restarts from the beginning. It serves immediate, delayed and looping starts, and a start
     * deferred until loading completes.
     */
    public final void startPlaybackNow() {
        if (loaded) {
            this.manager.register(this);
            this.elapsedMs = 0L;
            this.startTime = System.currentTimeMillis();
            AnimatedDrawable anim = ((ImageProperty) this.player).animation;
            if (anim != null) {
                anim.nextFrame();
            }
            ImageProperty tag = (ImageProperty) this.player;
            tag.redraw = true;
            tag.showThumbnail = false;
            tag.visible = true;
            this.state = BasePlayback.PlayState.RUNNING;
        } else {
            readyPending = true;
        }
    }

    @Override
    public void onTimeTick(long now) {
        elapsedMs = System.currentTimeMillis() - startTime;
        // For example, with durationMs 2000 and elapsedMs 500, pos is 0.25.
        if (elapsedMs <= durationMs) {
            float pos = elapsedMs / durationMs;
            AnimatedDrawable anim = ((ImageProperty) player).animation;
            if (anim != null) {
                anim.seekTo(z.a(pos, 0.0F, 1.0F));
            }
            ((ImageProperty) player).refresh();
        } else {
            // Past the duration, the clock registration is dropped first. Only startPlaybackNow,
            // run here or later, registers again.
            manager.unregister(this);
            if (!loop || pendingPlay) {
                stopPlayback();
            } else if (repeatDelayMs > 0) {
                this.playAfter(repeatDelayMs);
            } else {
                startPlaybackNow();
            }
        }
    }

    /**
     * Schedules a restart from the beginning after ms, replacing any other pending delayed action.
     */
    public final void playAfter(long ms) {
        postDelayed(ms, this::startPlaybackNow);
    }

    @Override
    public void readyPlayback() {
        Log.i("TimedPlayback", "onReady");
        runLoadAction(readyAction);
    }

}
