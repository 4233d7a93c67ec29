/*
 * Robolectric tests for the face editor on a round 225dp xhdpi screen. That screen is 450 pixels,
 * the same as the 450-unit face written in setUp, so face coordinates equal screen pixels. setUp
 * installs a face with one three-colour option, one boolean option and one tappable slot, starts
 * it, and builds the editor activity whose pager every test drives. The tests cover the page
 * order, the colour wheel that turns with the option list, how the item the list stops on becomes
 * the running face's configuration, and the page indicators.
 */
package app.watchface.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.TestFaces.idle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.TestFaces;
import app.editor.model.ColorEntry;
import app.editor.res.Drawables;
import app.engine.core.time.clock.TimeField;
import app.watchface.FaceHost;
import b.o.w;

import com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntime;
import com.samsung.android.wearable.watchfacestudio.editor.widget.ColorChip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w225dp-h225dp-round-xhdpi")
public class EditorTest {
    /**
     * The running face, whose configuration is read back to confirm what the editor chose.
     */
    WatchFaceStudioRuntime.Host face;
    /**
     * The editor's pager, taken from the activity in setUp; every test starts with the first
     * configuration page shown.
     */
    PagerFragment pager;

    @Before
    public void setUp() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.write(folder, "watchface.xml", ("<WatchFace width='450' height='450'>"
                + "<Configuration id='accent' type='COLOR' value='Green'><ColorOption name='Red' color='#FFFF0000'/>"
                + "<ColorOption name='Green' color='#FF00FF00'/><ColorOption name='Blue' color='#FF0000FF'/></Configuration>"
                + "<Configuration id='ticks' type='BOOLEAN' value='true'/>"
                + "<Complication id='top' x='175' y='60' width='100' height='100' tap='primary'/></WatchFace>").getBytes());
        FaceHost.install(folder);
        face = FaceHost.start(450);
        pager = Robolectric.buildActivity(EditorActivity.class).setup().get().pager;
    }

    /**
     * Reads the view from the ComplicationViewModel reached through the pager; tests call it again
     * after a page change because the view held there is swapped.
     */
    View pageView() {
        return new w(pager.K0()).a(ComplicationViewModel.class).getView();
    }

    @Test
    public void pagesShowEachConfigurationThenTheComplications() {
        // Two configurations give two pages and the slots add a third, whose entry in pages is
        // null.
        assertEquals(3, pager.pages.size());
        assertNull(pager.pages.get(2));
        assertTrue(pageView() instanceof ImageView);                   // the tinted focus dial
        ConfigurationFragment fragment = (ConfigurationFragment) pager.pageView.shown;
        fragment.fadeAnimator.setCurrentPlayTime(500);
        assertEquals(0.5f, pageView().getAlpha(), 0.05f);               // pulsing

        // Moving to the slots page starts a bounce animation; idle(100) lets the switch settle
        // before the view is read again.
        pager.pageView.setCurrentItem(2);
        assertNotNull(pager.pageView.getAnimation());                  // the page bounce
        idle(100);
        View page = pageView();
        assertFalse(page instanceof ImageView);
        // The colour wheel is hidden on the slots page.
        assertEquals(View.GONE, pager.scrollIndicator.getVisibility());
        Bitmap outlines = Bitmap.createBitmap(450, 450, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(outlines));
        // The slot spans x 175..275 and y 60..160, so row 110 is its middle. x 174 lies on the
        // drawn outline just left of the slot's edge, while the slot's centre at x 225 stays
        // transparent.
        assertEquals(0xFF4FC3F7, outlines.getPixel(174, 110));
        assertEquals(0, outlines.getPixel(225, 110));
    }

    @Test
    public void theWheelShowsTheOptionsAndTurnsWithTheList() {
        // scrollIndicator is the colour wheel. Each option step is 10.5 degrees, so with Green,
        // option 1 of 3, in focus the wheel stands at -1 * 10.5.
        ColorChip wheel = pager.scrollIndicator;
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(3, wheel.chipViews.size());
        assertEquals(-10.5f, wheel.getRotation(), 0.001f);              // Green in focus
        // Chip 0 holds a bitmap filled with its option's colour, here Red.
        Bitmap red = ((BitmapDrawable) wheel.chipViews.get(0).imageView.getDrawable()).getBitmap();
        assertEquals(Color.RED, red.getPixel(24, 24));

        // Scrolling one full list height moves to the next option, Blue at index 2. The wheel
        // turns to -2 * 10.5 = -21, and chip 0, now two steps from the focus, shrinks.
        pager.options.scrollBy(0, pager.options.getHeight());
        assertEquals(-21f, wheel.getRotation(), 0.001f);
        assertEquals(0.702f, wheel.chipViews.get(0).scaleX, 0.001f);

        // An empty list is refused: the old chips stay and the wheel logs the bad focus count.
        wheel.setItems(new ArrayList<>(), 0);
        assertEquals(3, wheel.chipViews.size());
        assertTrue(ShadowLog.getLogsForTag("ColorChip").stream().anyMatch(log -> log.msg.equals("invalid focusCnt")));
    }

    @Test
    public void theOptionTheListRestsOnIsChosenAndTouchesReachTheTracker() {
        // Resting on item 0 chooses Red in the running face at once.
        pager.options.scrollToPosition(0);
        assertEquals(Color.RED, face.state.config.getValue(new TimeField("configuration.accent")).intValue());

        View list = pager.options;
        // Pressing the list sets the tracker's fingerDown flag, and lifting clears it.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        assertTrue(pager.tracker.fingerDown);
        // An upward drag of 0.7 list heights passes half an item, so on release the list snaps
        // forward one full item rather than back.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300 - list.getHeight() * 0.7f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300 - list.getHeight() * 0.7f, 0));
        assertFalse(pager.tracker.fingerDown);
        assertEquals(list.getHeight(), pager.options.computeVerticalScrollOffset()); // snapped to the next option
        assertEquals(Color.GREEN, face.state.config.getValue(new TimeField("configuration.accent")).intValue());

        // Page 1 is the boolean option, whose current value TRUE sits at offset 0.
        pager.pageView.setCurrentItem(1);
        assertEquals(0, pager.options.computeVerticalScrollOffset());  // TRUE is chosen
        // A rotary value of -1 moves to the next item, FALSE, and writes it to the face.
        pager.options.onGenericMotionEvent(rotary(-1));
        assertEquals("FALSE", face.state.config.getValue(new TimeField("configuration.ticks")).toString());
    }

    /**
     * Builds a single-pointer ACTION_SCROLL event that carries the given AXIS_SCROLL value.
     */
    static MotionEvent rotary(float value) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_SCROLL, value);
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[]{new MotionEvent.PointerProperties()},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void wheelRulesAnglesFadingPruningAndRefill() {
        // A standalone wheel with ten identical entries lets the geometry be checked without a
        // face.
        ColorChip wheel = new ColorChip(TestFaces.context());
        List<ColorEntry> entries = new ArrayList<>();
        for (int i = 0; i < 10; i++) entries.add(new ColorEntry(null, Drawables.color_chip));
        wheel.setItems(entries, 0);
        wheel.setItems(entries, 3);                                     // a refill replaces the chips
        assertEquals(10, wheel.chipViews.size());
        // The root layout holds the ten chips plus one more child, so the second setItems left no
        // chips from the first behind.
        assertEquals(11, wheel.rootLayout.getChildCount());
        // Focus 3 turns the wheel to -3 * 10.5 = -31.5, and chip 2 sits at -2 * 10.5 = -21.
        assertEquals(-31.5f, wheel.getRotation(), 0.001f);
        assertEquals(-21f, wheel.chipViews.get(2).baseAngle, 0.001f);
        assertEquals(111f, wheel.chipViews.get(2).angle, 0.001f);
        assertEquals(0f, wheel.chipViews.get(7).alpha, 0);             // four steps from the focus
        assertEquals(0f, wheel.chipViews.get(8).alpha, 0);             // and further

        wheel.rotate(3, 0.2f, false);                                   // 2.1 degrees: no chip changes
        // The 2.1 degrees are added to -31.5, giving -33.6.
        assertEquals(-33.6f, wheel.getRotation(), 0.001f);
        // The window is rotation +-31.5, rounded: -65..-2. Chip 0 (0 degrees) is 2 past it, fading.
        assertEquals(0.619f, wheel.chipViews.get(0).alpha, 0.001f);
        assertEquals(1f, wheel.chipViews.get(6).alpha, 0);
        assertEquals(0f, wheel.chipViews.get(7).alpha, 0);              // past half a step

        // With visibleRange 2 only chips within two positions of the focus are kept, so focus 4
        // keeps positions 2 to 6, which is five chips.
        wheel.visibleRange = 2;
        wheel.rotate(4, 1, true);                                       // far chips are pruned
        assertEquals(5, wheel.chipViews.size());
        assertEquals(2, wheel.chipViews.get(0).position);
        // Focus 5 drops position 2 and adds position 7, giving positions 3 to 7.
        wheel.rotate(5, 1, true);                                       // and the tail refilled
        assertEquals(3, wheel.chipViews.get(0).position);
        assertEquals(7, wheel.chipViews.get(wheel.chipViews.size() - 1).position);
        // Back at focus 4 the wheel is at -4 * 10.5 = -42, and each chip image is turned the
        // opposite way, +42, to cancel it.
        wheel.rotate(4, -1, true);                                      // back up: the chips stay upright
        assertEquals(-42f, wheel.getRotation(), 0.001f);
        assertEquals(42f, wheel.findChipByPosition(5).imageView.getRotation(), 0.001f);
    }

    @Test
    public void pageChangeRulesAlphasVisibilityAndBounce() {
        // The first registered pager callback is the listener that drives the page indicators and
        // the bounce.
        PageChangeListener listener = (PageChangeListener) pager.pageView.callbacks.get(0);
        // Position 0 with offset 0.25 is a quarter of the way to page 1. The leaving indicator
        // keeps 1 - 0.25 = 0.75 of its alpha and the arriving one gets 0.25.
        listener.a(0, 0.25f, 10);
        assertEquals(0.75f, listener.indicators.views.get(0).getAlpha(), 0);   // fades out
        assertEquals(0.25f, listener.indicators.views.get(1).getAlpha(), 0);   // fades in
        // At rest on page 1, only that page's indicator is visible, at full alpha; the other
        // indicators and the trailing view are hidden.
        listener.a(1, 0, 0);
        assertEquals(View.VISIBLE, listener.indicators.views.get(1).getVisibility());
        assertEquals(1f, listener.indicators.views.get(1).getAlpha(), 0);      // shows at rest
        assertEquals(View.INVISIBLE, listener.indicators.views.get(0).getVisibility());
        assertEquals(View.INVISIBLE, listener.indicators.views.get(2).getVisibility());
        assertEquals(View.INVISIBLE, listener.indicators.trailingView.getVisibility());
        // The trailing view appears on page 2, the slots page.
        listener.a(2, 0, 0);
        assertEquals(View.VISIBLE, listener.indicators.trailingView.getVisibility());

        // Clearing any earlier bounce first means a null animation afterwards shows that no new
        // one was started.
        pager.pageView.clearAnimation();
        listener.b(0);                                                  // the same page: no bounce
        assertNull(pager.pageView.getAnimation());
    }
}
