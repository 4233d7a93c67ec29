package app.watchface.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import app.AppContext;
import app.TestFaces;
import app.image.node.PartImageNode;
import app.image.node.property.ImageProperty;
import app.media.slides.FramePlayback;
import app.media.slides.TimedPlayback;
import app.media.slides.VisibilityAwareBase;
import app.watchface.engine.scene.Layer;
import app.watchface.engine.type.ComponentType;
import c.e.b.s.filter.BitmapMaskEffect;
import c.e.b.s.filter.MaskGroupEffect;
import c.e.b.s.filter.RgbaFilter;
import c.e.b.s.filter.RingEffect;
import watch.draw.CachedLayer;
import watch.draw.paint.DashShape;
import watch.draw.paint.GradientStyleShape;
import watch.draw.paint.LineCapShape;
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
        TestFaces.png(folder, "mask.png", 4, 4, Color.BLACK);
        TestFaces.png(folder, "f0.png", 4, 4, Color.RED);
        AppContext context = new AppContext(TestFaces.context(), TestFaces.resources(folder));
        context.updateFrequency.update(ZonedDateTime.parse("2026-01-01T10:08:30Z"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<WatchFace width='100' height='100' displayOffload='ANALOG'>"
                + "<Layer id='hand' x='10' y='5' alpha='128' pivotX='40' pivotY='45' type='ANALOG_HANDS_SEC'>"
                + "<CachedLayer id='shapes' x='1' y='2' width='30' height='40' cached='true'>"
                + "<LineCapShape style='STROKE' width='30' height='40' orientation='VERTICAL' startCap='ROUND' endCap='BUTT'>"
                + "<DashShape phase='1' intervals='2 4'/><GradientStyleShape tileMode='MIRROR' positions='0 1' colors='#FF0000FF #FFFF0000'/></LineCapShape>"
                + "<SweepArcShape style='STROKE' width='30' height='40' startAngle='0' endAngle='90' thickness='2' clockwise='false'>"
                + "<Bind field='SECOND' param='startAngle'/></SweepArcShape></CachedLayer>"
                + "<PartImage id='gif' x='0' y='0' width='10' height='10' source='anim' type='AGIF' placeholder='f0.png'>"
                + "<TimedPlayback trigger='ON_NEXT_MINUTE' startDelay='1.5' loopDelay='0.25' keepPlaying='true' keepPlayingOnHide='false'"
                + " restartOnChange='true' readyEffect='THUMBNAIL' stopEffect='HIDE'/></PartImage>"
                + "<PartImage id='seq' x='0' y='0' width='10' height='10'><Frame source='f0.png' duration='2'/><Frame source='f0.png'/>"
                + "<FramePlayback trigger='NONE' repeatCount='3' readyEffect='DO_NOTHING' stopEffect='DO_NOTHING' tag='f0.png'/></PartImage>"
                + "<RingEffect clockwise='true' centerX='20' centerY='20' innerRadius='5' outerRadius='10' startAngle='0' endAngle='180'/>"
                + "<BitmapMaskEffect source='mask.png' x='0' y='0' width='8' height='8'/>"
                + "<RgbaFilter alpha='255' red='255' green='255' blue='255'><Bind field='SECOND'/></RgbaFilter>"
                + "<MaskGroupEffect><Layer id='mask'><Bind field='SECOND'/></Layer></MaskGroupEffect>"
                + "</Layer></WatchFace>"));
        WatchFaceState state = FaceLoader.load(context, parser, 200, 200);

        assertTrue(state.ready);
        assertEquals("ANALOG", state.displayOffload);
        assertEquals(2f, state.root.getScale().x, 0);
        Layer hand = state.handLayers.get(0);
        assertEquals("hand", hand.id);
        assertEquals(ComponentType.ANALOG_HANDS_SEC, hand.type);
        assertEquals(128, hand.alpha);
        assertEquals(45f, hand.pivot.y, 0);
        assertEquals(10f, hand.offset.x, 0);

        CachedLayer shapes = (CachedLayer) hand.children.get(0);
        assertEquals(new android.graphics.Rect(2, 4, 62, 84), shapes.rect);
        assertTrue(shapes.cached);
        LineCapShape line = (LineCapShape) shapes.children.get(0);
        assertEquals(Paint.Cap.ROUND, line.startCap);
        assertTrue(line.capGeometry instanceof LineCapShape.VerticalCapGeometry);
        assertEquals(List.of(4f, 8f), ((DashShape) line.children.get(0)).dashes);
        GradientStyleShape gradient = (GradientStyleShape) line.children.get(1);
        assertEquals(Shader.TileMode.MIRROR, gradient.tileMode);
        assertEquals(List.of(Color.BLUE, Color.RED), gradient.colors);
        SweepArcShape arc = (SweepArcShape) shapes.children.get(1);
        assertEquals(30f, arc.startAngle, 0);                           // bound to the second
        assertEquals(4f, arc.strokeWidth, 0);                           // lengths of shapes are scaled
        assertFalse(arc.clockwise);

        PartImageNode gif = (PartImageNode) hand.children.get(1);
        assertTrue(gif.cached);                                         // its layer has effects
        TimedPlayback timed = (TimedPlayback) gif.stateListeners.get(0);
        assertSame(gif.children.get(0), timed.player);
        assertTrue(((ImageProperty) timed.player).showThumbnail);
        assertEquals(1500, timed.startDelayMs);
        assertEquals(250, timed.repeatDelayMs);
        assertEquals(VisibilityAwareBase.UpdateTrigger.ON_NEXT_MINUTE, timed.visibility);
        assertTrue(timed.loop && timed.restartOnChange && timed.pauseOnHide);
        FramePlayback frames = (FramePlayback) hand.children.get(2).stateListeners.get(0);
        assertEquals(3, frames.repeatCount);
        assertEquals(3, ((app.image.node.property.FrameAnimationProperty) frames.frames).duration);

        RingEffect ring = (RingEffect) hand.effects.get(0);
        assertTrue(ring.clockwise);
        assertEquals(10f, ring.getProperty("outerRadius"), 0);
        assertEquals(2f, ring.scale.x, 0);
        assertEquals(8, ((BitmapMaskEffect) hand.effects.get(1)).image.getWidth()); // at width x height
        assertEquals(30f, ((RgbaFilter) hand.effects.get(2)).getProperty("b"), 0); // colour 30 from the bound second
        MaskGroupEffect group = (MaskGroupEffect) hand.effects.get(3);
        Layer mask = group.children.get(0);
        assertSame(hand, mask.parent);
        assertFalse(hand.children.contains(mask));
        assertFalse(mask.isEnabled());                                  // bound to a value that is not TRUE
    }
}
