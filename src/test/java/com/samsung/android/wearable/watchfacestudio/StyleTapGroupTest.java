/*
 * Robolectric tests of a running face's configuration choices, slot taps and layer groups, built
 * with the face and frame helpers imported from the runtime test. Faces are 100 units drawn into a
 * 200-pixel frame, so every face coordinate doubles on screen, and taps are given in screen
 * pixels. STYLE declares a two-colour option and a boolean option; the first test binds them into
 * a filter and into a layer's visibility.
 */
package com.samsung.android.wearable.watchfacestudio;

import static com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntimeTest.face;
import static com.samsung.android.wearable.watchfacestudio.WatchFaceStudioRuntimeTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.TestFaces.idle;

import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.engine.core.time.clock.TimeField;
import app.watch.engine.scene.Layers;
import app.watchface.display.RectCallbackPrimary;
import app.watchface.display.RectCallbackSecondary;
import app.watchface.ui.WatchConfigProvider;
import b.z.d.m0.h;
import watch.animation.AnimationStopTask;
import watch.layer.LayerGroup;

@RunWith(RobolectricTestRunner.class)
public class StyleTapGroupTest {
    static final String STYLE = "<Configuration id='tint' type='COLOR' value='Green'><ColorOption name='Red' color='#FFFF0000'/>"
            + "<ColorOption name='Green' color='#FF00FF00'/></Configuration><Configuration id='dot' type='BOOLEAN' value='false'/>";

    /**
     * Finds the key in the configuration's fieldMap whose nested id equals id; get() throws
     * NoSuchElementException when none does.
     */
    static h setting(WatchFaceStudioRuntime.Host host, String id) {
        return host.state.config.fieldMap.keySet().stream().filter(s -> s.a.a.equals(id)).findFirst().get();
    }

    @Test
    public void aStyleChoiceChangesWhatTheFaceDraws() throws Exception {
        WatchFaceStudioRuntime.Host host = face(STYLE + "<Layer id='a'><PartImage id='w' x='0' y='0' width='10' height='10' source='white.png'/>"
                + "<RgbaFilter alpha='255' red='255' green='255' blue='255'><Bind field='configuration.tint'/></RgbaFilter></Layer>"
                + "<Layer id='b'><Bind field='configuration.dot'/><PartImage id='w2' x='20' y='0' width='10' height='10' source='white.png'/></Layer>",
                "displayOffload='ANALOG'");
        // Green tints the white part at face 0..10. Layer b is bound to dot, which starts false,
        // so it is not drawn and its area at face 20..30 stays black.
        assertEquals(Color.GREEN, frame(host).getPixel(10, 10));
        assertEquals(Color.BLACK, frame(host).getPixel(50, 10));
        // An ambient round trip fills the offload hands, so their reset after a choice can be
        // seen.
        host.onAmbientModeChanged(true, 0);
        host.onAmbientModeChanged(false, 0);
        assertNotNull(host.offload.hands);

        h tint = setting(host, "tint");
        // Option 0 is Red for tint and TRUE for dot.
        host.applyStyle(tint, tint.options.get(0));
        h dot = setting(host, "dot");
        host.applyStyle(dot, dot.options.get(0));
        assertEquals(Color.RED, frame(host).getPixel(10, 10));
        assertEquals(Color.WHITE, frame(host).getPixel(50, 10));
        assertNull(host.offload.hands);                                   // hands are reset

        WatchConfigProvider config = host.state.config;
        assertEquals(Color.RED, config.getValue(new TimeField("configuration.tint")).intValue());
        assertEquals("TRUE", config.getValue(new TimeField("configuration.dot")).toString());
        // An unknown field reads as 0.
        assertEquals(0, config.getValue(new TimeField("configuration.none")).intValue());
        // A colour name with no matching option comes back as the name itself, and a null item
        // gives back the option's own name.
        assertEquals("Purple", config.resolveValue(config.configItems.get("tint"), new h.e_2("Purple")).toString());
        assertEquals("FALSE", config.resolveValue(config.configItems.get("dot"), dot.options.get(1)).toString());
        assertEquals("Red", config.resolveValue(null, tint.options.get(0)).toString());
    }

    @Test
    public void aTapInsideASlotFiresItsTrigger() throws Exception {
        WatchFaceStudioRuntime.Host host = face("<PartImage id='slot' x='0' y='0' width='10' height='10'><Frame source='f0.png'/>"
                + "<Frame source='f1.png'/><ImageCarousel trigger='NONE'/></PartImage>"
                + "<Complication id='slot' x='0' y='0' width='50' height='50' tap='primary'/>"
                + "<Complication id='other' x='50' y='50' width='50' height='50' tap='secondary'/>", "");
        // The slot part starts on its first frame, which is green.
        assertEquals(Color.GREEN, frame(host).getPixel(10, 10));
        host.onCommand("android.wallpaper.tap", 190, 190, 0, null, false); // the other slot: nothing is subscribed
        host.onCommand("android.wallpaper.tap", 150, 20, 0, null, false);  // outside every slot
        assertEquals(Color.GREEN, frame(host).getPixel(10, 10));
        // 20,20 lies in the slot, which is 0..100 on screen, so the carousel advances to the blue
        // frame.
        host.onCommand("android.wallpaper.tap", 20, 20, 0, null, false);
        assertEquals(Color.BLUE, frame(host).getPixel(10, 10));

        Rect bounds = host.state.slots.get(0).bounds;
        assertEquals(new Rect(0, 0, 100, 100), bounds);
        assertFalse(RectCallbackSecondary.INSTANCE.a(host.state.slots.get(0), bounds, 20, 20));
        assertEquals(Color.GREEN, frame(host).getPixel(10, 10));         // it fired, and answers false
    }

    @Test
    public void aGroupShowsItsLayersOnItsTriggerThenOnlyTheFirst() throws Exception {
        WatchFaceStudioRuntime.Host host = face("<LayerGroup id='grp' background='bg' delay='50'>"
                + "<Layer id='one'><PartImage id='p1' x='0' y='0' width='10' height='10' source='f0.png'/></Layer>"
                + "<Layer id='two'><PartImage id='p2' x='20' y='0' width='10' height='10' source='f1.png'/></Layer>"
                + "<Layer id='bg'><PartImage id='p3' x='40' y='0' width='10' height='10' source='red.png'/></Layer></LayerGroup>"
                + "<Complication id='grp' x='0' y='0' width='100' height='100' tap='primary'/>", "");
        // The group is the root's first child, and its layers are one, two and the background bg.
        LayerGroup group = (LayerGroup) host.state.root.children.get(0);
        Layers one = group.layers.get(0);
        // Disabling one first shows that the tap turns it back on.
        one.setEnabled(false);
        host.onCommand("android.wallpaper.tap", 20, 20, 0, null, false);
        assertTrue(one.isEnabled());
        // Face x 25 falls on layer two's part, so blue shows that the tap enabled two as well.
        assertEquals(Color.BLUE, frame(host).getPixel(50, 10));
        // Sleeping past the 50 ms delay and then idling lets the group's timer run. It keeps only
        // the first layer, hides two and the background, and clears the timer.
        Thread.sleep(150);
        idle(0);
        assertTrue(one.isEnabled());
        assertFalse(group.layers.get(1).isEnabled());
        assertFalse(LayerGroup.getBackground(group).isEnabled());
        assertNull(group.controller.timer);
        assertEquals(Color.BLACK, frame(host).getPixel(50, 10));

        // The first enabled layer stays; with none, the background shows.
        one.setEnabled(false);
        group.layers.get(1).setEnabled(true);
        // A stop task run directly keeps the first enabled layer, here two.
        new AnimationStopTask(group.controller, 0).onTick();
        assertTrue(group.layers.get(1).isEnabled());
        assertFalse(one.isEnabled());
        group.layers.get(1).setEnabled(false);
        // With every layer off, the stop task enables the background.
        new AnimationStopTask(group.controller, 0).onTick();
        assertTrue(LayerGroup.getBackground(group).isEnabled());
    }
}
