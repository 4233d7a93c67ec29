/*
 * Drives the playback classes on one node inside a layer under root, with the context's clock
 * ticked by hand and the main looper idled for delays. TimedPlayback follows wall-clock time over
 * a loaded image, FramePlayback steps a FrameAnimationProperty on clock ticks, and ImageCarousel
 * moves the frame offset on its start events. All of them react to triggers fired by name and to
 * the visibility of the context and the layer chain.
 */
package app.media.slides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.TestFaces.idle;

import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AppContext;
import app.TestFaces;
import app.image.node.PartImageNode;
import app.image.node.property.FrameAnimationProperty;
import app.image.node.property.ImageProperty;
import app.media.slides.BasePlayback.PlayState;
import app.watchface.engine.scene.Layer;

import java.io.File;
import java.time.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * updateFrequency is set to this moment in setUp; tests move it on by whole seconds to raise
     * ON_NEXT_SECOND.
     */
    static final ZonedDateTime NOON = ZonedDateTime.parse("2026-01-01T12:00:00Z");
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    AppContext context;
    Layer root;
    Layer layer;
    PartImageNode node;

    @Before
    public void setUp() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "thumb.png", 4, 4, Color.GRAY);
        // Frame i is f<i>.png in COLORS[i], so the colour read back tells which frame is shown.
        for (int i = 0; i < COLORS.length; i++) TestFaces.png(folder, "f" + i + ".png", 4, 4, COLORS[i]);
        TestFaces.write(folder, "res/anim.gif", TestFaces.GIF);
        context = new AppContext(TestFaces.context(), TestFaces.resources(folder));
        context.updateFrequency.update(NOON);
        root = new Layer(null);
        layer = new Layer(root);
        node = new PartImageNode(layer);
        node.rect.set(0, 0, 4, 4);
    }

    int pixel() {
        return TestFaces.render(root, 4, 4).getPixel(1, 1);
    }

    /**
     * Each frame lasts 1, and duration is set to the matching total, count.
     */
    FrameAnimationProperty frames(int count) {
        FrameAnimationProperty frames = new FrameAnimationProperty(node, 4, 4, context.resourceManager);
        for (int i = 0; i < count; i++) frames.frames.add(new FrameAnimationProperty.Frame("f" + i + ".png", 1));
        frames.duration = count;
        return frames;
    }

    @Test
    public void timedPlaybackPlaysByWallClockPausesResumesAndStops() throws Exception {
        ImageProperty gif = new ImageProperty(node, "anim", "AGIF", "thumb.png", null, 4, 4, context);
        TimedPlayback playback = new TimedPlayback(context, "ON_VISIBLE", "part", 0, 0, false, false, false,
                "FIRST_FRAME", "THUMBNAIL", gif);
        node.addStateListener(playback);
        assertTrue(playback.readyPending);                  // started before the load: waits
        TestFaces.awaitLoad(gif);
        assertEquals(PlayState.RUNNING, playback.state);
        assertTrue(context.clock.isRunning());
        assertEquals(Color.RED, pixel());

        // 600 ms into a GIF of two 500 ms frames falls in the second, blue frame; the tick makes
        // the playback read the time.
        Thread.sleep(600);
        context.clock.tick(16);
        assertEquals(Color.BLUE, pixel());

        context.setHidden(true);
        assertEquals(PlayState.PAUSED, playback.state);
        assertFalse(context.clock.isRunning());
        long started = playback.startTime;
        Thread.sleep(100);
        context.setHidden(false);
        assertEquals(PlayState.RUNNING, playback.state);
        assertEquals(started + 100, playback.startTime, 30);           // the hidden time does not count

        // Played time is now about 600 + 500 = 1100 ms, past the GIF's 1000 ms, so this tick ends
        // the playback.
        Thread.sleep(500);
        context.clock.tick(16);
        assertEquals(PlayState.STOP, playback.state);
        assertEquals(Color.GRAY, pixel());                  // stop action THUMBNAIL
    }

    @Test
    public void timedPlaybackStartsOnTicksAndTriggersLoopsWithDelayAndHides() throws Exception {
        ImageProperty still = new ImageProperty(node, "f0.png", "IMAGE", "thumb.png", null, 4, 4, context);
        // The 0.1 here is the loop delay that idle(100) below waits out.
        TimedPlayback playback = new TimedPlayback(context, "ON_NEXT_SECOND", "part", 0, 0.1f, true, true, false,
                "HIDE", "DO_NOTHING", still);
        node.addStateListener(playback);
        TestFaces.awaitLoad(still);
        assertEquals(0, pixel());                          // ready action HIDE
        assertEquals(PlayState.STOP, playback.state);

        // One second on raises ON_NEXT_SECOND, which starts the playback from STOP.
        context.updateFrequency.update(NOON.plusSeconds(1));
        assertEquals(PlayState.RUNNING, playback.state);
        assertEquals(Color.RED, pixel());
        context.clock.tick(16);                            // a still lasts 0 ms: the pass ends
        assertFalse(context.clock.isRunning());
        idle(100);                                          // the loop delay
        assertTrue(context.clock.isRunning());

        context.setHidden(true);                           // keepPlayingOnHide: stopped, not paused
        assertEquals(PlayState.STOP, playback.state);
        context.setHidden(false);
        context.triggers.fire("part");
        assertEquals(PlayState.RUNNING, playback.state);
    }

    @Test
    public void framePlaybackStepsEvery66msForItsPassesThenLoopsAfterItsDelay() {
        FrameAnimationProperty frames = frames(3);
        // Three frames, each stepped by a 66 ms tick, two passes per cycle, and 0.2 as the cycle
        // delay that idle(200) below waits out.
        FramePlayback playback = new FramePlayback(context, "NONE", "part", 0, 0.2f, 2, true, false, false,
                "FIRST_FRAME", "THUMBNAIL", "thumb.png", frames);
        node.addStateListener(playback);
        assertEquals(Color.RED, pixel());
        context.triggers.fire("part");
        assertEquals(PlayState.RUNNING, playback.state);

        context.clock.tick(50);                             // the first tick after a reset counts 0
        context.clock.tick(66);
        assertEquals(Color.GREEN, pixel());
        context.clock.tick(66);
        assertEquals(Color.BLUE, pixel());
        context.clock.tick(16);                             // the last frame ends the pass
        assertEquals(2, playback.frameIndex);
        // The second pass runs on these ticks; once it ends, the two-pass cycle is over, so the
        // clock stops until the delay has passed.
        for (int i = 0; i < 4; i++) context.clock.tick(66);
        assertFalse(context.clock.isRunning());             // two passes: the cycle waits its delay
        idle(200);
        assertEquals(1, playback.frameIndex);
        assertTrue(context.clock.isRunning());

        layer.setEnabled(false);                            // hidden layer: paused
        assertEquals(PlayState.PAUSED, playback.state);
        layer.setEnabled(true);
        assertEquals(PlayState.RUNNING, playback.state);
        assertTrue(playback.restartPending);                // resumed under a trigger: ends after this cycle
        // Eight 66 ms ticks finish the cycle begun after the delay, so the stop action runs.
        for (int i = 0; i < 8; i++) context.clock.tick(66);
        assertEquals(PlayState.STOP, playback.state);
        assertEquals(Color.GRAY, pixel());                  // stop action THUMBNAIL
    }

    @Test
    public void carouselAdvancesOnTicksItsTriggerAndEachReturnToVisible() {
        FrameAnimationProperty frames = frames(3);
        // Sets the first frame before any carousel moves it; the offsets below count from there.
        frames.selectFrame();
        // This carousel is never added as a state listener, yet it still advances on second ticks
        // and on its trigger.
        new ImageCarousel(context, "ON_NEXT_SECOND", "part", frames);
        context.updateFrequency.update(NOON.plusSeconds(1));
        assertEquals(1, frames.offset);
        context.triggers.fire("part");
        assertEquals(2, frames.offset);
        context.updateFrequency.update(NOON.plusSeconds(2));
        // With three frames the offsets run 1, 2, then back to 0, whose frame is red.
        assertEquals(0, frames.offset);                     // wraps
        assertEquals(Color.RED, pixel());

        // Shares frames with the first carousel. The visibility changes below raise neither of
        // that carousel's events, so any move comes from this one.
        ImageCarousel onVisible = new ImageCarousel(context, "ON_VISIBLE", "visible", frames);
        node.addStateListener(onVisible);                   // the first pass keeps the frame
        assertEquals(0, frames.offset);
        layer.setEnabled(false);
        // Hiding and showing the layer again is a return to visible, which advances the offset by
        // one.
        layer.setEnabled(true);
        assertEquals(1, frames.offset);
    }

    @Test
    public void eventsReachAPartOnlyWhileEnabledShownAndVisible() {
        FrameAnimationProperty frames = frames(3);
        ImageCarousel carousel = new ImageCarousel(context, "NONE", "part", frames);
        node.addStateListener(carousel);
        // Each blocked state is lifted before the next is set, so every fire below tests one cause
        // alone: the disabled context, the hidden context, then the disabled root.
        context.setEnabled(false);
        context.triggers.fire("part");
        context.setEnabled(true);
        context.setHidden(true);
        context.triggers.fire("part");
        context.setHidden(false);
        root.setEnabled(false);
        context.triggers.fire("part");
        assertEquals(0, frames.offset);
        root.setEnabled(true);
        // With all three restored, the same trigger reaches the carousel and moves the offset from
        // 0 to 1.
        context.triggers.fire("part");
        assertEquals(1, frames.offset);
    }
}
