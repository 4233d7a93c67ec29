/*
 * Runnable posted after a repeat delay. It starts the next repetition of a FramePlayback through
 * advanceFrame.
 */
package app.media.slides;

public class NextFrameTask implements Runnable {
    public final FramePlayback playback;

    public NextFrameTask(FramePlayback playback) {
        this.playback = playback;
    }

    @Override
    public void run() {
        FramePlayback.advanceStatic(playback);
    }
}
