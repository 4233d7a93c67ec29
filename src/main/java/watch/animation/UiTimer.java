/*
 * Runs onTick on the UI thread. A java.util.Timer fires on its own background thread and posts
 * each tick to a Handler on the main looper. start schedules a single run after delay, or repeated
 * runs every period when period is positive; a one-shot timer cancels itself after its tick.
 * cancelTimer only stops the Timer, while stop also drops ticks that are already posted but have
 * not run yet.
 */
package watch.animation;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public abstract class UiTimer {
    public Handler handler = new Handler(Looper.getMainLooper());
    public Timer timer = null;
    public long delay = 0;
    public long period = 0;

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Passing null removes every pending post, so a tick already queued from the timer thread
        // will not run after stop.
        handler.removeCallbacksAndMessages(null);
    }

    public UiTimer(long delay) {
        this.delay = delay;
    }

    public UiTimer(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }

    abstract public void onTick();

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Runs onTick on the main thread; without a period it fires once
    public void start() {
        if (timer == null) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTick();
                            // A one-shot timer releases its Timer here, which lets start be called
                            // again; this happens whenever period is 0 or negative.
                            if (period <= 0) {
                                cancelTimer();
                            }
                        }
                    });
                }
            };
            if (period > 0) {
                timer.schedule(task, delay, period);
            } else {
                timer.schedule(task, delay);
            }
        } else {
            Log.w("Watch:UiTimer", "Ui Timer is already running");
        }
    }
}
