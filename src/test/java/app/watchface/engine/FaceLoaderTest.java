/*
 * Loads a small face from inline XML with FaceLoader at twice its declared size. Checks that each
 * element becomes its class with attributes scaled, bound values applied from the set time, and
 * effect layers attached to their owner.
 */
package app.watchface.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import app.AppContext;
import app.TestFaces;
import app.image.node.PartImageNode;
import app.image.node.property.FrameAnimationProperty;
import app.watchface.engine.scene.Layer;
import c.e.b.s.filter.MaskGroupEffect;
import c.e.b.s.filter.RgbaFilter;
import c.e.b.s.filter.RingEffect;
import watch.draw.CachedLayer;
import watch.draw.paint.DashShape;
import watch.draw.paint.SweepArcShape;

import java.io.File;
import java.io.StringReader;
import java.time.ZonedDateTime;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceLoaderTest {

    @Test
    public void elementsMakeTheirClassesWithTheirAttributes() throws Exception {
        File folder = TestFaces.newFolder();
        TestFaces.png(folder, "f0.png", 4, 4, Color.RED);
        AppContext context = new AppContext(TestFaces.context(), TestFaces.resources(folder));
        // The time of day fixes the bound values: second 30 becomes the arc's start angle and the
        // filter's colour.
        context.updateFrequency.update(ZonedDateTime.parse("2026-01-01T10:08:30Z"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<WatchFace width='100' height='100'><Layer id='hand' type='ANALOG_HANDS_SEC'>"
                + "<CachedLayer id='shapes' x='1' y='2' width='30' height='40'>"
                + "<SweepArcShape style='STROKE' width='30' height='40' thickness='2'>"
                + "<DashShape intervals='2 4'/><Bind field='SECOND' param='startAngle'/></SweepArcShape></CachedLayer>"
                + "<PartImage id='seq' x='0' y='0' width='10' height='10'><Frame source='f0.png' duration='2'/><Frame source='f0.png'/></PartImage>"
                + "<RingEffect/><RgbaFilter alpha='255' red='255' green='255' blue='255'><Bind field='SECOND'/></RgbaFilter>"
                + "<MaskGroupEffect><Layer id='mask'><Bind field='SECOND'/></Layer></MaskGroupEffect>"
                + "</Layer></WatchFace>"));
        // The XML declares 100x100 and the face is loaded at 200x200, so the scale is 2 and every
        // length doubles.
        WatchFaceState state = FaceLoader.load(context, parser, 200, 200);

        assertTrue(state.ready);
        assertEquals(2f, state.root.getScale().x, 0);
        // The layer of type ANALOG_HANDS_SEC is registered as the first hand layer.
        Layer hand = state.handLayers.get(0);
        assertEquals("hand", hand.id);

        CachedLayer shapes = (CachedLayer) hand.children.get(0);
        // x 1 and y 2 become 2 and 4; right is (1 + 30) x 2 = 62 and bottom is (2 + 40) x 2 = 84.
        assertEquals(new android.graphics.Rect(2, 4, 62, 84), shapes.rect); // lengths are scaled
        SweepArcShape arc = (SweepArcShape) shapes.children.get(0);
        assertEquals(4f, arc.strokeWidth, 0);
        // Stroke thickness 2 and dash intervals 2 and 4 double like other lengths.
        assertEquals(List.of(4f, 8f), ((DashShape) arc.children.get(0)).dashes);
        assertEquals(30f, arc.startAngle, 0);                           // bound to the second
        assertEquals(2f, ((RingEffect) hand.effects.get(0)).scale.x, 0);

        PartImageNode seq = (PartImageNode) hand.children.get(1);
        assertTrue(seq.cached);                                         // its layer has effects
        // The first frame lasts 2 and the second has no duration, so the total of 3 means an unset
        // frame counts 1.
        assertEquals(3, ((FrameAnimationProperty) seq.children.get(0)).duration);

        assertEquals(30f, ((RgbaFilter) hand.effects.get(1)).getProperty("b"), 0); // colour 30 from the bound second
        MaskGroupEffect group = (MaskGroupEffect) hand.effects.get(2);
        // A layer inside MaskGroupEffect gets hand as its parent but is kept as the effect's
        // child, not in hand's children.
        Layer mask = group.children.get(0);
        assertSame(hand, mask.parent);
        assertFalse(hand.children.contains(mask));
        assertFalse(mask.isEnabled());                                  // bound to a value that is not TRUE
    }
}
