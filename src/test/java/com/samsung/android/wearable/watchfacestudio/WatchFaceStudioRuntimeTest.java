/*
 * Robolectric tests that install a face file with face, start it at 200 pixels, and read pixels
 * back with frame; the other face tests share these helpers. The face is 100 units, so all
 * positions double on screen. The tests cover drawing of parts, shapes and effects, hand angles
 * taken from the time, and playbacks pausing with visibility and ambient mode. They also cover
 * ambient offload of background and hands with its alarm and teardown, the refusal case and the
 * blank case.
 */
package com.samsung.android.wearable.watchfacestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.TestFaces.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.TestFaces;
import app.engine.core.render.StateListener;
import app.media.slides.BasePlayback;
import app.watchface.FaceHost;
import app.watchface.display.DisplayOffloadController;
import app.watchface.display.layout.DisplayLayout;
import app.watchface.engine.WatchFaceState;
import app.watchface.engine.component.HandComponent;
import app.watchface.engine.scene.Layer;
import app.watchface.engine.type.ComponentType;

import java.io.File;
import java.time.Clock;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceStudioRuntimeTest {
    /**
     * At 10:08:30 the minute hand with seconds stands at 8.5 * 6 = 51 degrees, and the hour hand
     * at 10 * 30 + 8 * 0.5 = 304.
     */
    static final ZonedDateTime TEN_PAST = ZonedDateTime.parse("2026-01-01T10:08:30Z");
    /**
     * Two hand layers pivot at the face centre, each pointing straight up when unturned. A red 4
     * by 40 bar from y 10 to 50 turns as hour and minute, and a blue 2 by 50 bar from y 0 to 50
     * turns as minute and second.
     */
    static final String HANDS = "<Layer id='h' type='ANALOG_HANDS_HOUR_MIN' pivotX='50' pivotY='50'><CachedLayer x='48' y='10' width='4' height='40'>"
            + "<LinearGradientShape style='FILL' width='4' height='40' thickness='0'><ColorShape color='#FFFF0000'/></LinearGradientShape></CachedLayer></Layer>"
            + "<Layer id='m' type='ANALOG_HANDS_MIN_SEC' pivotX='50' pivotY='50'><CachedLayer x='49' y='0' width='2' height='50'>"
            + "<LinearGradientShape style='FILL' width='2' height='50' thickness='0'><ColorShape color='#FF0000FF'/></LinearGradientShape></CachedLayer></Layer>";

    /**
     * Writes four solid 4 by 4 images, an animated GIF, and the face file with body and attributes
     * into a new folder, installs it, and starts a host at 200.
     */
    static WatchFaceStudioRuntime.Host face(String body, String attributes) throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "red.png", 4, 4, Color.RED);
        TestFaces.png(folder, "white.png", 4, 4, Color.WHITE);
        TestFaces.png(folder, "f0.png", 4, 4, Color.GREEN);
        TestFaces.png(folder, "f1.png", 4, 4, Color.BLUE);
        TestFaces.write(folder, "res/anim.gif", TestFaces.GIF);
        TestFaces.write(folder, "watchface.xml", ("<WatchFace width='100' height='100' " + attributes + ">" + body + "</WatchFace>").getBytes());
        FaceHost.install(folder);
        return FaceHost.start(200);
    }

    static Bitmap frame(WatchFaceStudioRuntime.Host host) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Collects the state listeners of every node whose id is part and returns the first as a
     * BasePlayback; it throws when there are none or when the first is another kind.
     */
    static BasePlayback playback(WatchFaceStudioRuntime.Host host, String part) {
        List<StateListener> listeners = new java.util.ArrayList<>();
        host.state.root.traverse(node -> true, node -> {
            if (part.equals(node.id)) listeners.addAll(node.stateListeners);
        });
        return (BasePlayback) listeners.get(0);
    }

    @Test
    public void theEngineDrawsAFaceOfPartsShapesAndEffects() throws Exception {
        WatchFaceStudioRuntime.Host host = face("<PartImage id='still' x='0' y='0' width='10' height='10' source='red.png'/>"
                + "<PartImage id='gif' x='20' y='0' width='10' height='10' source='anim' type='AGIF'/>"
                + "<PartImage id='seq' x='40' y='0' width='10' height='10'><Frame source='f0.png'/><Frame source='f1.png'/></PartImage>"
                + "<CachedLayer id='bar' x='0' y='20' width='100' height='10'><LinearGradientShape style='FILL' width='100' height='10' thickness='0'>"
                + "<ColorShape color='#FF00FF00'/></LinearGradientShape></CachedLayer>"
                + "<Layer id='fx' x='60' y='0' width='40' height='40'><PartImage id='white' x='0' y='0' width='40' height='40' source='white.png'/>"
                + "<RgbaFilter alpha='255' red='255' green='0' blue='0'/><RectEffect x='0' y='0' width='20' height='20'/></Layer>", "");
        Bitmap frame = frame(host);
        // The animated GIF part may not be red on the first frame. Frames are therefore redrawn,
        // after 10 ms of sleep plus 16 ms of idle each time, up to 200 times until it is.
        for (int i = 0; i < 200 && frame.getPixel(50, 10) != Color.RED; i++) {
            Thread.sleep(10);
            idle(16);
            frame = frame(host);
        }
        assertEquals(Color.RED, frame.getPixel(10, 10));
        assertEquals(Color.RED, frame.getPixel(50, 10));
        // Face 45 is the sequence's first frame, green, and face 50,25 is the green bar.
        assertEquals(Color.GREEN, frame.getPixel(90, 10));
        assertEquals(Color.GREEN, frame.getPixel(100, 50));
        // The fx layer at face 60 keeps its red-filtered image only within its own 0..20, which is
        // face 60..80. Pixel 130 is inside that range and 170 is outside it.
        assertEquals(Color.RED, frame.getPixel(130, 10));
        assertEquals(Color.BLACK, frame.getPixel(170, 10));
    }

    @Test
    public void handsTurnWithTheTime() throws Exception {
        WatchFaceStudioRuntime.Host host = face(HANDS, "");
        host.state.setTime(TEN_PAST);
        // The minute hand reaches 100 pixels from the pivot at 100,100, and 154,56 lies about 70
        // out at roughly 51 degrees.
        Bitmap frame = frame(host);
        assertEquals(Color.BLUE, frame.getPixel(154, 56));               // minute hand at 51 degrees
        assertEquals(Color.RED, frame.getPixel(100 - 50, 100 - 34));    // hour hand at 304 degrees
        // No hand points straight up from the pivot at this time.
        assertEquals(Color.BLACK, frame.getPixel(100, 30));

        // Ten minutes later is 10:18:30, so the minute hand of layer 1 turns to 18.5 * 6 = 111.
        host.clock = Clock.fixed(TEN_PAST.plusMinutes(10).toInstant(), TEN_PAST.getZone());
        idle(1000);                                                      // the engine's frames follow the clock
        assertEquals(111f, host.state.handLayers.get(1).rotation, 0);

        // Each type reads only its own units: hour alone gives 300 and minute alone 48. Second
        // gives 30 * 6 = 180, and with half a second added 30.5 * 6 = 183; OTHER does not turn.
        assertEquals(304f, ComponentType.ANALOG_HANDS_HOUR_MIN.angle(TEN_PAST), 0);
        assertEquals(300f, ComponentType.ANALOG_HANDS_HOUR.angle(TEN_PAST), 0);
        assertEquals(48f, ComponentType.ANALOG_HANDS_MIN.angle(TEN_PAST), 0);
        assertEquals(51f, ComponentType.ANALOG_HANDS_MIN_SEC.angle(TEN_PAST), 0.001f);
        assertEquals(180f, ComponentType.ANALOG_HANDS_SEC.angle(TEN_PAST), 0);
        assertEquals(183f, ComponentType.ANALOG_HANDS_SEC_MSEC.angle(TEN_PAST.plusNanos(500_000_000)), 0.001f);
        assertEquals(0f, ComponentType.OTHER.angle(TEN_PAST), 0);
    }

    @Test
    public void playbacksFollowTheEngine() throws Exception {
        WatchFaceStudioRuntime.Host host = face("<PartImage id='seq' x='0' y='0' width='10' height='10'>"
                + "<Frame source='f0.png'/><Frame source='f1.png'/><Frame source='f0.png'/><Frame source='f1.png'/>"
                + "<FramePlayback trigger='ON_VISIBLE' repeatCount='1' keepPlaying='true' readyEffect='FIRST_FRAME' stopEffect='DO_NOTHING' tag='f0.png'/>"
                + "</PartImage>"
                + "<PartImage id='tick' x='20' y='0' width='10' height='10'><Frame source='f0.png'/><Frame source='f1.png'/>"
                + "<ImageCarousel trigger='ON_NEXT_SECOND'/></PartImage>", "");
        // The sequence plays when visible, so it is already running.
        BasePlayback frames = playback(host, "seq");
        assertEquals(BasePlayback.PlayState.RUNNING, frames.state);
        idle(100);                                                       // frames tick the clock
        // Face 5 on the sequence shows f1, which is blue.
        assertEquals(Color.BLUE, frame(host).getPixel(10, 10));

        host.onVisibilityChanged(false);
        assertEquals(BasePlayback.PlayState.PAUSED, frames.state);
        host.onVisibilityChanged(true);
        assertEquals(BasePlayback.PlayState.RUNNING, frames.state);
        // Ambient mode pauses the playback and stops the context clock; leaving ambient mode
        // restarts the clock.
        host.onAmbientModeChanged(true, 0);
        assertEquals(BasePlayback.PlayState.PAUSED, frames.state);
        assertFalse(host.context.clock.isRunning());
        host.onAmbientModeChanged(false, 0);
        assertTrue(host.context.clock.isRunning());

        // With a fixed clock, the carousel at face 25 cannot tick until the clock moves on by a
        // second.
        host.clock = Clock.fixed(TEN_PAST.toInstant(), TEN_PAST.getZone());
        idle(1000);
        int first = frame(host).getPixel(50, 10);
        idle(1000);                                                      // the same second: no tick
        assertEquals(first, frame(host).getPixel(50, 10));
        host.clock = Clock.offset(host.clock, Duration.ofSeconds(1));
        idle(1000);                                                      // the next second: one tick
        // One tick swaps green and blue, whichever came first.
        assertEquals(first == Color.GREEN ? Color.BLUE : Color.GREEN, frame(host).getPixel(50, 10));
    }

    @Test
    public void ambientOffloadSendsTheBackgroundAndTwoHandsAndEndsOnDestroy() throws Exception {
        // UTC makes the next alarm land on a known half-day boundary.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        WatchFaceStudioRuntime.Host host = face("<PartImage id='bg' x='0' y='90' width='10' height='10' source='white.png'/>" + HANDS,
                "displayOffload='ANALOG'");
        host.onAmbientModeChanged(true, 0);
        DisplayLayout layout = host.offload.displayLayout;
        // The bg part at face 0..10, 90..100 is committed in the background, where pixel 10,190
        // falls.
        assertEquals(Color.WHITE, layout.committedBackground.getPixel(10, 190));
        assertEquals(0, layout.committedBackground.getPixel(100, 30));   // no hand in the background
        // The hour layer is sent as HOUR_HAND_12 and the minute layer as MINUTE_HAND.
        assertEquals(DisplayLayout.HandType.HOUR_HAND_12, layout.committedSprites.get(0).type);
        assertEquals(DisplayLayout.HandType.MINUTE_HAND, layout.committedSprites.get(1).type);
        // The minute-and-second layer is declared last, so it is on top and comes first; its pivot
        // x of 50 doubles to 100.
        List<HandComponent> hands = host.state.renderer.hands.render(EnumSet.allOf(ComponentType.class));
        assertEquals(ComponentType.ANALOG_HANDS_MIN_SEC, hands.get(0).type); // topmost first
        assertEquals(100f, hands.get(0).pivot.x, 0.01f);

        host.clock = Clock.fixed(TEN_PAST.toInstant(), TEN_PAST.getZone());
        assertEquals(Color.BLUE, frame(host).getPixel(154, 56));         // ambient frames: background and hands

        Bitmap before = layout.committedBackground;
        // A battery broadcast recommits the background as a new bitmap.
        host.context.context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        idle(0);
        assertNotSame(before, layout.committedBackground);

        AlarmManager alarms = (AlarmManager) host.context.context.getSystemService(Context.ALARM_SERVICE);
        // The next alarm lies 500 ms past a half-day boundary and falls within the next twelve
        // hours plus one second.
        long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime, halfDay = Duration.ofHours(12).toMillis();
        assertEquals(500, at % halfDay);                                 // 00:00:00.5 or 12:00:00.5 UTC
        assertTrue(at > System.currentTimeMillis() && at < System.currentTimeMillis() + halfDay + 1000);

        // Destroying the host clears the sprites, resets the layer state to 0, cancels the alarm
        // and ends periodic updates.
        host.onDestroy();
        assertTrue(layout.sprites.isEmpty());
        assertEquals(0, layout.layer.state);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertFalse(host.offload.periodicUpdateActive);
    }

    @Test
    public void aFaceWithoutTwoHandsIsRefusedForOffload() throws Exception {
        // Cutting HANDS before the minute layer leaves only the hour hand, so the layout update
        // fails and logs why.
        WatchFaceStudioRuntime.Host host = face(HANDS.substring(0, HANDS.indexOf("<Layer id='m'")), "displayOffload='ANALOG'");
        assertFalse(host.offload.updateLayout());
        assertTrue(ShadowLog.getLogsForTag("DisplayOffloadController").stream()
                .anyMatch(log -> log.msg.equals("missing Hour or Minute Hands, can not apply offloading")));
        // A controller on a new, empty state is asked to draw ambient with null; the test passes
        // as long as this throws nothing.
        new DisplayOffloadController(host.context.context, new WatchFaceState(host.context, 100, 100), "ANALOG")
                .drawAmbient(new Canvas(frame(host)), null);             // a face not ready yet draws nothing
    }

    @Test
    public void aFolderWithoutAFaceFileGivesABlankFrame() {
        // No face file is installed before starting here, so the host has no state, draws all
        // black and logs the missing file.
        WatchFaceStudioRuntime.Host host = FaceHost.start(200);
        assertNull(host.state);
        Bitmap frame = frame(host);
        assertEquals(Color.BLACK, frame.getPixel(100, 100));
        assertTrue(ShadowLog.getLogsForTag(WatchFaceStudioRuntime.TAG).stream().anyMatch(log -> log.msg.startsWith("No face file")));
    }
}
