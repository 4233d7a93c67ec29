/*
 * Holds a loaded face at a fixed surface size and turns the time into pictures of it. setTime
 * rotates each hand layer from its ComponentType, and refreshLayout also updates the clock fields
 * and marks the whole tree for drawing. Renderer walks the layer tree from root to draw all or
 * some component types onto a canvas or a new bitmap. HandsRenderer reuses that walk on each hand
 * layer alone, giving each hand its own full-size bitmap and screen pivot. root must be set before
 * any drawing or refresh method runs.
 */
package app.watchface.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import app.AppContext;
import app.watchface.ui.WatchConfigProvider;
import app.watchface.ui.complication.ComplicationItem;
import b.z.d.i;
import app.watch.engine.scene.Layers;
import app.watchface.engine.component.HandComponent;
import app.watchface.engine.scene.Layer;
import app.watchface.engine.type.ComponentType;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * A loaded face: its layers, its hands and the renderers that draw it at the surface size.
 */
public class WatchFaceState {
    public final AppContext context;
    public final int width;
    public final int height;
    public Layer root;
    public String displayOffload;
    public boolean ready = false;
    public final List<Layer> handLayers = new ArrayList<>();
    public WatchConfigProvider config;
    public final List<i> slots = new ArrayList<>();
    public final List<ComplicationItem> complications = new ArrayList<>();
    /**
     * Both renderers are inner classes, so they read width, height, root and handLayers from this
     * state each time they run.
     */
    public final Renderer renderer = new Renderer();

    public WatchFaceState(AppContext context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /** Turns the hands to that time; no clock field is told. */
    public void setTime(ZonedDateTime time) {
        for (Layer hand : handLayers) hand.setRotation(hand.type.angle(time));
    }

    /** Brings time and data up to date and has everything drawn again. */
    public void refreshLayout() {
        // One timestamp feeds both the hands and the clock fields, so the two agree on the same
        // instant.
        ZonedDateTime now = ZonedDateTime.now();
        setTime(now);
        context.updateFrequency.update(now);
        // Invalidating the root marks every node beneath it dirty, so the whole face is drawn
        // again.
        root.invalidate();
    }

    public class Renderer {
        public final HandsRenderer hands = new HandsRenderer();

        public void draw(Canvas canvas) {
            draw(canvas, root, EnumSet.allOf(ComponentType.class));
        }

        /** Draws the layers of those types; other layers are passed through, hands are left out. */
        public void draw(Canvas canvas, Layer from, EnumSet<ComponentType> types) {
            // After each node is visited, Layers::afterVisit runs; on a Layer it clears dirty, so
            // a finished draw leaves the walked layers clean.
            from.traverse(node -> {
                // Plain nodes are always walked through; the layer that owns them draws them, not
                // this walk.
                if (!node.isLayer()) return true;
                Layer layer = (Layer) node;
                // The layer's draw result, false when it is hidden, decides whether the walk goes
                // on into it.
                if (types.contains(layer.type)) return layer.draw(canvas, Layer.RenderPass.NORMAL);
                // Unchosen hand layers return false and are skipped with everything under them;
                // unchosen OTHER layers are entered when visible without drawing their own nodes,
                // so chosen layers nested inside them are still reached.
                return layer.type == ComponentType.OTHER && layer.isVisible();
            }, Layers::afterVisit);
        }

        /** A bitmap of the surface with just those components. */
        public Bitmap render(EnumSet<ComponentType> types) {
            // The bitmap is always the full surface size, so parts keep their screen positions,
            // and pixels left undrawn stay transparent.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap), root, types);
            return bitmap;
        }
    }

    public class HandsRenderer {

        /** Each hand layer of those types drawn alone at its rotation, topmost first. */
        public List<HandComponent> render(EnumSet<ComponentType> types) {
            List<HandComponent> hands = new ArrayList<>();
            for (Layer hand : handLayers) {
                if (!types.contains(hand.type)) continue;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Starting the walk at the hand layer with only its own type draws that hand and
                // nothing else of the face.
                renderer.draw(new Canvas(bitmap), hand, EnumSet.of(hand.type));
                PointF scale = hand.getScale();
                // The pivot is stored in face units, so it is scaled to pixels first; mapping it
                // through the hand's matrix then gives its screen point, which the hand's own
                // rotation leaves fixed because it turns about that same point.
                float[] pivot = {hand.pivot.x * scale.x, hand.pivot.y * scale.y};
                hand.matrix.mapPoints(pivot);
                hands.add(new HandComponent(hand.type, bitmap, new PointF(pivot[0], pivot[1]), new Rect(0, 0, width, height)));
            }
            // The list is built in handLayers order, and this reverse puts the last hand layer
            // first.
            Collections.reverse(hands);
            return hands;
        }
    }
}
