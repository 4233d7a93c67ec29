/*
 * Runnable posted after a start delay. It starts a FramePlayback from the first frame with its
 * counters reset.
 */
package app.media.slides;

public class PlayStartTask implements Runnable {
    public final FramePlayback playback;

    public PlayStartTask(FramePlayback playback) {
        this.playback = playback;
    }

    @Override
    public void run() {
        FramePlayback.startStatic(playback, true);
    }
}
