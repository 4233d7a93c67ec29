/*
 * Connects the editor's views to the running engine. The page list is built once from the face's
 * configuration when the view is created, and a page callback reloads the options list and the
 * colour wheel. A scroll listener applies a choice when the list comes to rest, and a touch
 * handler tracks the finger. Choices reach the engine through applyStyle, which also updates the
 * map this fragment reads the current value from.
 */
package app.watchface.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.editor.model.ColorEntry;
import app.editor.res.Drawables;
import app.watchface.engine.config.item.ColorOption;
import app.watchface.engine.config.item.ConfigurationItem;
import app.watchface.engine.touch.ScrollTracker;
import app.watchface.ui.indicator.IndicatorHolder;
import b.m.d.o;
import b.o.w;
import b.z.d.m0.h;

import com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntime;
import com.samsung.android.wearable.watchfacestudio.editor.widget.ColorChip;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's pages: one per style setting of the running face, then one for its complications
 * when it has any. The options list scrolls through the page's options, the wheel follows it, and
 * the option it comes to rest on becomes the face's choice.
 */
public class PagerFragment extends Fragment {
    /** The style setting of each page; null for the complications page. */
    public final List<h> pages = new ArrayList<>();
    public final ScrollTracker tracker = new ScrollTracker();
    public WatchFaceStudioRuntime.Host face;
    public ColorChip scrollIndicator;
    public FrameLayout pageContainer;
    public ViewPager2 pageView;
    public RecyclerView options;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Activity activity = K0();
        face = WatchFaceStudioRuntime.running;
        // Pages follow the key order of fieldMap, and the complications page, when there is one,
        // always comes last.
        pages.addAll(face.state.config.fieldMap.keySet());
        if (!face.state.slots.isEmpty()) pages.add(null);
        List<String> labels = new ArrayList<>();
        // A null page has no setting to name it, so it gets a fixed label; labels lines up index
        // for index with pages.
        for (h page : pages) labels.add(page == null ? "Complications" : page.a.a);

        FrameLayout root = new FrameLayout(activity);
        pageContainer = new FrameLayout(activity);
        pageView = new ViewPager2(activity);
        pageContainer.addView(pageView);
        scrollIndicator = new ColorChip(activity);
        options = new RecyclerView(activity);
        options.setLayoutManager(new PagerLayoutManager(activity));
        FrameLayout indicators = new FrameLayout(activity);
        root.addView(pageContainer);
        root.addView(scrollIndicator);
        root.addView(options);
        // In a FrameLayout later children draw on top, so the page labels sit above the list and
        // the list sits above the wheel.
        root.addView(indicators);

        options.addOnScrollListener(new ScrollSyncListener(this, tracker, options, indicators));
        options.setOnTouchListener(new TouchDispatchListener(tracker, scrollIndicator));
        pageView.registerOnPageChangeCallback(new PageChangeListener(this, new IndicatorHolder(indicators, labels, "Done"), indicators, options));
        pageView.setAdapter(new FragmentPagerStateAdapter(this, new o(activity), activity));
        return root;
    }

    /** Loads the page's view, and its options into the list and the wheel. */
    public void onPageSettled(FrameLayout indicators, RecyclerView options, int position) {
        Activity activity = K0();
        h setting = pages.get(position);
        ComplicationViewModel model = new w(activity).a(ComplicationViewModel.class);
        if (setting == null) model.loadComplications(activity, face.state.complications);
        else model.loadFocusDial(activity);
        List<h.e_2> choices = setting == null ? List.of() : setting.options;
        // The list starts on the face's current choice; a value that is not among the options
        // gives indexOf -1, which is raised to 0.
        int chosen = setting == null ? 0 : Math.max(0, choices.indexOf(face.state.config.fieldMap.get(setting)));

        // The wheel is hidden before the early return, so the complications page, which has no
        // choices, shows no wheel.
        scrollIndicator.setVisibility(View.GONE);
        options.setItemCount(choices.size());
        options.scrollToPosition(chosen);
        if (choices.isEmpty()) return;

        // The item is looked up by the same key the page label was made from, and its options
        // supply the chip colours.
        ConfigurationItem item = face.state.config.configItems.get(setting.a.a);
        List<ColorEntry> entries = new ArrayList<>();
        for (h.e_2 choice : choices) entries.add(entry(item, choice.a.toString()));
        scrollIndicator.setItems(entries, chosen);
        scrollIndicator.setVisibility(View.VISIBLE);
    }

    /** A colour option is a chip of its colour; true and false are a full and an empty chip. */
    public static ColorEntry entry(ConfigurationItem item, String name) {
        for (ColorOption option : item.options) {
            // %08X writes all eight hex digits of the ARGB int, alpha included: 0xFF00FF00 becomes
            // "#FF00FF00".
            if (option.name.equals(name)) return new ColorEntry(String.format("#%08X", option.color), Drawables.color_chip);
        }
        // A name with no colour option falls back to a boolean chip: only the exact string true
        // gives a full chip, and false or any other name gives an empty one.
        return new ColorEntry(null, "true".equals(name) ? Drawables.color_chip : Drawables.color_chip_off);
    }

    /** The option the list came to rest on becomes the page's choice. */
    public static void onScrollIdle(PagerFragment fragment, RecyclerView recyclerView, FrameLayout container) {
        h setting = fragment.pages.get(fragment.pageView.getCurrentItem());
        // The complications page and an empty list have nothing to apply.
        if (setting == null || recyclerView.itemCount == 0) return;
        // The position comes from the list's layout manager, so list positions must match
        // setting.options one for one, which onPageSettled sets up.
        fragment.face.applyStyle(setting, setting.options.get(recyclerView.getLayoutManager().P()));
    }

    public static void dispatchTouch(ScrollTracker tracker, ConstraintLayout layout, View view, MotionEvent event) {
        int action = event.getActionMasked();
        // Only down and move count as a finger on the list; up, cancel and every other action
        // clear the flag.
        tracker.fingerDown = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        // Every event is passed on to the layout, whatever its action.
        layout.dispatchTouchEvent(event);
    }

    /**
     * A plain LinearLayoutManager, vertical by default, under its own name.
     */
    public static class PagerLayoutManager extends LinearLayoutManager {

        public PagerLayoutManager(android.content.Context context) {
            super(context);
        }
    }
}
