/*
 * Shows an analog watch face through a DisplayLayout or a plain canvas. It renders the face
 * without hands as one background bitmap and the hour and minute hands as separate bitmaps.
 * drawAmbient then draws them rotated onto a canvas, and updateLayout instead gives them to the
 * layout as a background plus hand sprites. The constructor registers timeReceiver and arms an
 * exact alarm for the next noon or midnight. Alarm, time, time-zone and battery broadcasts lead
 * back to scheduleAlarm or updateLayout. The background and hands fields cache renders between
 * calls, and terminate undoes the registration and the alarm.
 */
package app.watchface.display;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.Log;

import app.watchface.display.layout.DisplayLayout;
import app.watchface.engine.WatchFaceState;
import app.watchface.engine.component.HandComponent;
import app.watchface.engine.type.ComponentType;

import java.time.ZonedDateTime;
import java.util.EnumSet;
import java.util.List;

public class DisplayOffloadController {
    public final Context context;
    public final WatchFaceState watchFace;
    public final String displayMode;
    public final PowerManager.WakeLock wakeLock;
    public final DisplayLayout displayLayout;
    /**
     * True while timeReceiver is registered and an alarm is armed; terminate checks it so the
     * receiver is unregistered at most once.
     */
    public boolean periodicUpdateActive = false;
    /**
     * Read only by timeReceiver: when false, battery broadcasts are ignored, while alarm
     * broadcasts refresh the layout either way.
     */
    public boolean ambient;
    /**
     * Pending broadcast of the currently armed alarm, or null when none is armed; cancelAlarm
     * needs it to cancel.
     */
    public PendingIntent alarmIntent;

    /**
     * Hand components from loadHands, null until first needed and again after resetHands; drawing
     * and layout use them only when there are exactly two, handling index 1 before index 0.
     */
    public List<HandComponent> hands = null;
    /**
     * Last render of the face without hands, null while none has succeeded; drawAmbient renders it
     * only when null, while updateLayout re-renders it on every call.
     */
    public Bitmap background = null;
    public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            int eventType;
            String action = intent.getAction();
            switch (action) {
                case "android.intent.action.BATTERY_CHANGED":
                    eventType = 2;
                    break;
                case "android.intent.action.TIMEZONE_CHANGED":
                    eventType = 0;
                    break;
                case "android.intent.action.TIME_SET":
                    eventType = 1;
                    break;
                case "DisplayOffloadController.ACTION_ON_ALARM":
                    eventType = 3;
                    break;
                default:
                    eventType = -1;
                    break;
            }
            // A new time or zone moves the wall-clock moment of the next noon or midnight, so the
            // alarm is re-armed for it.
            if (eventType == 0 || eventType == 1) {
                Log.i("DisplayOffloadController", "time is changed, update alarm");
                DisplayOffloadController.this.scheduleAlarm();
            } else if (eventType == 2) {
                Log.i("DisplayOffloadController", "battery level is changed, update display layout");
                DisplayOffloadController controller = DisplayOffloadController.this;
                if (controller.ambient) {
                    // The 500 ms timeout lets the lock lapse by itself; the isHeld check is needed
                    // because releasing a lock that has already timed out throws.
                    controller.wakeLock.acquire(500L);
                    controller.watchFace.refreshLayout();
                    controller.updateLayout();
                    if (controller.wakeLock.isHeld()) controller.wakeLock.release();
                }
            } else if (eventType == 3) {
                Log.i("DisplayOffloadController", new StringBuilder().append("onAlarm ambient state : ").append(DisplayOffloadController.this.ambient).toString());
                DisplayOffloadController controller = DisplayOffloadController.this;
                controller.wakeLock.acquire(500L);
                // Alarm refreshes run whether or not the face is ambient; the face's refreshLayout
                // runs before updateLayout rebuilds from it.
                controller.watchFace.refreshLayout();
                controller.updateLayout();
                // setExactAndAllowWhileIdle fires only once, so each alarm arms the next one to
                // keep the noon and midnight chain going.
                controller.scheduleAlarm();
                if (controller.wakeLock.isHeld()) controller.wakeLock.release();
            }
        }
    };

    public DisplayOffloadController(Context context, WatchFaceState watchFaceState, String displayMode) {
        this.context = context;
        this.watchFace = watchFaceState;
        this.displayMode = displayMode;
        // A partial wake lock keeps the CPU running, not the screen.
        this.wakeLock = ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ":DisplayOffloadController");
        this.displayLayout = new DisplayLayout(this.context);
        // The field starts false, so on a new instance this block always runs once.
        if (!this.periodicUpdateActive) {
            Log.i("DisplayOffloadController", "preparePeriodicUpdate!");
            this.periodicUpdateActive = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
            intentFilter.addAction("android.intent.action.TIME_SET");
            intentFilter.addAction("DisplayOffloadController.ACTION_ON_ALARM");
            this.context.registerReceiver(this.timeReceiver, intentFilter);
            scheduleAlarm();
        }
    }

    public void terminate() {
        Log.i("DisplayOffloadController", "watchface is terminated, clear layout");
        DisplayLayout layout = this.displayLayout;
        // The sprites are emptied and the layer state set to 0 on every call, even after periodic
        // updates have already stopped.
        layout.sprites.clear();
        layout.layer.setState(0);
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so a
        // second terminate skips that step.
        if (this.periodicUpdateActive) {
            Log.i("DisplayOffloadController", "cancelPeriodicUpdate!");
            this.periodicUpdateActive = false;
            this.context.unregisterReceiver(this.timeReceiver);
            cancelAlarm();
        }
    }

    public final Bitmap renderBackground() {
        WatchFaceState watchFaceState = this.watchFace;
        // Every component type except the six analog-hand types, so the render holds everything
        // but the hands.
        EnumSet<ComponentType> complementOf = EnumSet.complementOf(EnumSet.of(ComponentType.ANALOG_HANDS_HOUR, ComponentType.ANALOG_HANDS_HOUR_MIN, ComponentType.ANALOG_HANDS_MIN, ComponentType.ANALOG_HANDS_MIN_SEC, ComponentType.ANALOG_HANDS_SEC, ComponentType.ANALOG_HANDS_SEC_MSEC));
        if (!watchFaceState.ready) {
            return null;
        }
        return watchFaceState.renderer.render(complementOf);
    }

    public final List<HandComponent> loadHands() {
        // Midnight today puts both hands at the zero angle that drawHand and the sprites rotate
        // from.
        ZonedDateTime withHour = ZonedDateTime.now().withHour(0).withMinute(0).withSecond(0);
        this.watchFace.setTime(withHour);
        WatchFaceState watchFaceState = this.watchFace;
        // Only hour and minute hand types are requested, so second hands are never included.
        List<HandComponent> list = watchFaceState.renderer.hands.render(EnumSet.of(ComponentType.ANALOG_HANDS_HOUR, ComponentType.ANALOG_HANDS_HOUR_MIN, ComponentType.ANALOG_HANDS_MIN, ComponentType.ANALOG_HANDS_MIN_SEC));
        this.watchFace.setTime(ZonedDateTime.now());
        return list;
    }

    public final void drawHand(Canvas canvas, HandComponent handComponent, Paint paint, ZonedDateTime zonedDateTime) {
        float angle;
        PointF pivot;
        int hour = zonedDateTime.getHour();
        int minute = zonedDateTime.getMinute();
        int second = zonedDateTime.getSecond();
        Matrix matrix = new Matrix();
        ComponentType componentType = handComponent.type;
        // The minute angle is 6 degrees per minute plus 0.1 per second, floored: 10:20:30 gives
        // 120 + 3 = 123 degrees.
        if (componentType == ComponentType.ANALOG_HANDS_MIN || componentType == ComponentType.ANALOG_HANDS_MIN_SEC) {
            angle = (float) Math.floor((minute * 6) + (second * 0.1f));
            pivot = handComponent.pivot;
        } else if (componentType != ComponentType.ANALOG_HANDS_HOUR && componentType != ComponentType.ANALOG_HANDS_HOUR_MIN) {
            return;
        } else {
            // The hour angle is 30 degrees per hour plus 0.5 per minute, floored; the hour runs
            // from 0 to 23, so 15:30 gives 450 + 15 = 465 degrees, the same position as 105.
            angle = (float) Math.floor((minute * 0.5f) + (hour * 30));
            pivot = handComponent.pivot;
        }
        matrix.setRotate(angle, pivot.x, pivot.y);
        Matrix translation = new Matrix();
        Rect rect = handComponent.bounds;
        translation.setTranslate(rect.left, rect.top);
        // postConcat applies the translation after the rotation about the pivot, moving the
        // rotated bitmap to the top-left of the hand's bounds.
        matrix.postConcat(translation);
        canvas.drawBitmap(handComponent.bitmap, matrix, paint);
    }

    public final void addHandToLayout(HandComponent handComponent) {
        ComponentType componentType = handComponent.type;
        // Hour types become a 12-hour hour-hand sprite; every other type becomes a minute-hand
        // sprite. Both are placed at the top-left of the bounds, with the same pivot.
        if (componentType == ComponentType.ANALOG_HANDS_HOUR || componentType == ComponentType.ANALOG_HANDS_HOUR_MIN) {
            Rect rect = handComponent.bounds;
            this.displayLayout.sprites.add(new DisplayLayout.HandSprite(handComponent.bitmap, handComponent.pivot, rect.left, rect.top, DisplayLayout.HandType.HOUR_HAND_12));
            return;
        }
        Rect rect = handComponent.bounds;
        this.displayLayout.sprites.add(new DisplayLayout.HandSprite(handComponent.bitmap, handComponent.pivot, rect.left, rect.top, DisplayLayout.HandType.MINUTE_HAND));
    }

    public void drawAmbient(Canvas canvas, ZonedDateTime zonedDateTime) {
        Log.i("DisplayOffloadController", "draw ambient mode with display offload controller");
        // Anti-aliasing and bitmap filtering give smooth rotated bitmaps.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (this.background == null) {
            this.background = renderBackground();
        }
        if (this.hands == null) {
            this.hands = loadHands();
        }
        // Until the watch face is ready there is no background to draw.
        if (this.background != null) canvas.drawBitmap(this.background, 0.0f, 0.0f, paint);
        // Index 1 is drawn first so that index 0 ends up on top; a null time means now.
        if (this.hands.size() == 2) {
            if (zonedDateTime == null) {
                zonedDateTime = ZonedDateTime.now();
            }
            drawHand(canvas, this.hands.get(1), paint, zonedDateTime);
            drawHand(canvas, this.hands.get(0), paint, zonedDateTime);
        }
    }

    public void resetHands() {
        Log.i("DisplayOffloadController", "onLayoutUpdated, reset hands component");
        // Only the hands cache is cleared; drawAmbient keeps the cached background until
        // updateLayout re-renders it.
        this.hands = null;
    }

    public final void scheduleAlarm() {
        // Any earlier alarm is cancelled first, so only one alarm from this controller is pending.
        cancelAlarm();
        long extraDays = 0;
        int hour = ZonedDateTime.now().getHour();
        // Targets the next half-day boundary in the default zone. At 09:10 that is 12:00:00.5
        // today; at 15:40 the hour is at least 12, so it is 00:00:00.5 the next day.
        int i = hour >= 12 ? 0 : 12;
        ZonedDateTime withSecond = ZonedDateTime.now().withHour(i).withMinute(0).withSecond(0);
        if (i == 0) {
            extraDays = 1;
        }
        ZonedDateTime withNano = withSecond.withNano(500000000).plusDays(extraDays);
        // The trigger time is the epoch seconds times 1000 plus 500 ms from the half-second nanos.
        long nano = ((long) withNano.getNano()) / 1000000;
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any matching PendingIntent that already
        // exists.
        this.alarmIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("DisplayOffloadController.ACTION_ON_ALARM"), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP: wall-clock time that wakes the device, and it still fires in Doze.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, (withNano.toEpochSecond() * 1000) + nano, this.alarmIntent);
        Log.i("DisplayOffloadController", "next alarm at:" + withNano.toString());
    }

    public final void cancelAlarm() {
        PendingIntent pendingIntent = this.alarmIntent;
        if (pendingIntent != null) {
            ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            this.alarmIntent = null;
        }
    }

    public final boolean updateLayout() {
        String message;
        // Only the "ANALOG" display mode is offloaded; any other mode returns false without
        // touching the layout.
        if (!"ANALOG".equals(this.displayMode)) {
            return false;
        }
        if (this.hands == null) {
            this.hands = loadHands();
        }
        if (this.hands == null || this.hands.size() != 2) {
            message = "missing Hour or Minute Hands, can not apply offloading";
        } else {
            // The background is re-rendered on every call, which also refreshes the drawAmbient
            // cache; null means the face is not ready yet.
            this.background = renderBackground();
            if (this.background != null) {
                this.displayLayout.setBackground(this.background);
                // Hand index 1 is added before index 0, the same order drawAmbient uses, and
                // commit follows only once the background and both sprites are set.
                addHandToLayout(this.hands.get(1));
                addHandToLayout(this.hands.get(0));
                this.displayLayout.commit();
                Log.i("DisplayOffloadController", "updateLayout, set displayLayout");
                return true;
            }
            message = "failed to get background for display offloading";
        }
        Log.e("DisplayOffloadController", message);
        return false;
    }
}
