/*
 * Runs the face as a wallpaper engine. The first surface size loads the face into a
 * WatchFaceState, and then a single Runnable on the main looper drives every frame. Each frame
 * updates the clock fields when a new second starts, advances the context clock and rotates the
 * hands. It draws only when the tree is dirty or the context is disabled. The engine publishes
 * itself in a static field so that slot tap callbacks and the editor reach the same state, and
 * applyStyle is the path by which the editor changes a style choice.
 */
package com.samsung.android.wearable.watchfacestudio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import org.xmlpull.v1.XmlPullParser;

import app.AppContext;
import app.watchface.display.DisplayOffloadController;
import app.watchface.engine.FaceLoader;
import app.watchface.engine.WatchFaceState;
import b.z.d.i;
import b.z.d.m0.h;
import watch.resource.FileResourceManager;

import java.io.File;
import java.time.Clock;
import java.time.ZonedDateTime;

/**
 * The watch face service: its engine loads the face from the face folder and draws it.
 */
public class WatchFaceStudioRuntime extends WallpaperService {
    public static final String TAG = "WatchFaceStudioRuntime";
    public static final String FACE_FILE = "/watchface.xml";

    /** The running face, where the static callbacks and the editor find it. */
    public static Host running;

    @Override
    public Engine onCreateEngine() {
        return new Host();
    }

    /** A tap at (x, y) inside a slot's rect fires the trigger named after the slot. */
    public static void rectCallbackPrimary(i slot, Rect rect, int x, int y) {
        // Does nothing before an engine exists or when the tap lies outside rect.
        if (running != null && rect.contains(x, y)) running.context.triggers.fire(slot.id);
    }

    public static void rectCallbackSecondary(i slot, Rect rect, int x, int y) {
        rectCallbackPrimary(slot, rect, x, y);
    }

    public class Host extends WallpaperService.Engine {
        public final File folder = new File(getFilesDir(), "watchface");
        public final AppContext context = new AppContext(WatchFaceStudioRuntime.this,
                new FileResourceManager(WatchFaceStudioRuntime.this, WatchFaceStudioRuntime.this, folder.getPath()));
        public final Handler handler = new Handler(Looper.getMainLooper());
        public final Runnable frame = this::frame;
        /** The time the face shows. */
        public Clock clock = Clock.systemDefaultZone();
        public WatchFaceState state;
        public DisplayOffloadController offload;
        public boolean visible = false;
        public long lastTick = 0;
        public int lastSecond = -1;

        public Host() {
            context.hidden = true;
            running = this;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Only the first size loads the face; later size changes keep the width and height the
            // face was built at.
            if (state == null) load(width, height);
        }

        /** Loads the face file at the surface size; without one the face stays blank. */
        public void load(int width, int height) {
            context.updateFrequency.update(ZonedDateTime.now(clock));
            XmlPullParser parser = context.resourceManager.openXml(FACE_FILE);
            // With no file, or when parsing fails, state stays null, and each frame then paints
            // black without scheduling another.
            if (parser == null) {
                Log.e(TAG, "No face file in " + folder);
                return;
            }
            try {
                state = FaceLoader.load(context, parser, width, height);
            } catch (Exception e) {
                Log.e(TAG, "Failed to load the face file", e);
                return;
            }
            state.setTime(ZonedDateTime.now(clock));
            // An offload controller is made only when the face names one; without it, ambient
            // frames use the normal renderer.
            if (state.displayOffload != null) offload = new DisplayOffloadController(WatchFaceStudioRuntime.this, state, state.displayOffload);
            requestFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            context.setHidden(!visible);
            // Dropping the pending frame stops the loop while the face is hidden, because frame
            // reschedules itself only when visible.
            handler.removeCallbacks(frame);
            if (visible) requestFrame();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode, long animationDuration) {
            context.setEnabled(!inAmbientMode);
            if (offload != null) {
                offload.ambient = inAmbientMode;
                if (inAmbientMode) offload.updateLayout();
            }
            // Marking the tree dirty makes the first frame in the new mode redraw the whole face.
            if (state != null) state.root.invalidate();
            requestFrame();
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if ("android.wallpaper.tap".equals(action) && state != null) {
                // Every slot sees every tap, and each slot's hitTest decides whether the tap
                // concerns it.
                for (i slot : state.slots) slot.hitTest(x, y);
                requestFrame();
            }
            return null;
        }

        /** Makes the option the face's choice for that setting, as the editor does. */
        public void applyStyle(h setting, h.e_2 option) {
            // fieldMap is updated first, so the editor's next page load finds this option as the
            // current one.
            state.config.fieldMap.put(setting, option);
            state.config.sendConfiguration(setting, option);
            if (offload != null) offload.resetHands();
            state.root.invalidate();
            requestFrame();
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(frame);
            if (offload != null) offload.terminate();
            if (running == this) running = null;
            super.onDestroy();
        }

        public void requestFrame() {
            // Removing first keeps at most one frame queued, so repeated requests never start a
            // second loop.
            handler.removeCallbacks(frame);
            handler.post(frame);
        }

        /** One frame: clock fields once a second, frame clock, hands, and a draw when needed. */
        public void frame() {
            if (state == null) {
                drawFrame();
                return;
            }
            ZonedDateTime now = ZonedDateTime.now(clock);
            // The clock fields change once per wall-clock second, however often frames run.
            if (now.getSecond() != lastSecond) {
                lastSecond = now.getSecond();
                context.updateFrequency.update(now);
            }
            long uptime = SystemClock.uptimeMillis();
            // The first tick after a start or a pause passes 0 ms, so time spent while the clock
            // was stopped is never counted.
            if (context.clock.isRunning()) context.clock.tick(lastTick == 0 ? 0 : uptime - lastTick);
            lastTick = context.clock.isRunning() ? uptime : 0;
            state.setTime(now);
            // A clean tree skips drawing, except that every frame draws while context.enabled is
            // false.
            if (state.root.dirty || !context.enabled) drawFrame();
            // While the context clock runs, frames come every 16 ms; otherwise the next frame is
            // timed for the next whole second, so at 250 ms past a second it waits 750 ms.
            if (visible) handler.postDelayed(frame, context.clock.isRunning() ? 16 : 1000 - now.getNano() / 1_000_000);
        }

        public void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas may throw or return null when the surface is gone, and either way
                // this frame is skipped.
                canvas = holder != null ? holder.lockCanvas() : null;
            } catch (RuntimeException e) {
                Log.w(TAG, "No surface to draw on: " + e);
            }
            if (canvas == null) return;
            draw(canvas);
            holder.unlockCanvasAndPost(canvas);
        }

        /** Paints one frame: the face, or in ambient mode what the offload controller draws. */
        public void draw(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            if (state == null) return;
            // Ambient mode with no offload controller draws the full face, like any other frame.
            if (!context.enabled && offload != null) offload.drawAmbient(canvas, ZonedDateTime.now(clock));
            else state.renderer.draw(canvas);
        }
    }
}
