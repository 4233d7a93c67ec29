/*
 * Builds a WatchFaceState from a pull-parser stream in one pass. load turns each start tag into an
 * entry pushed on stack, and at the matching end tag hands the popped entry to end. The stack
 * therefore mirrors the open elements, and start sees the parent through peek. Named elements are
 * handled by the switch. Any other name is looked up in CLASSES and built by construct, which
 * fills constructor parameters from attributes and from objects offered by type. Coordinates are
 * multiplied by scale, which a WatchFace element sets, so it must enclose everything else.
 * Configuration defaults are sent only after parsing ends.
 */
package app.watchface.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.AppContext;
import app.engine.core.time.TimeSource;
import app.engine.core.time.UpdateFrequency;
import app.engine.core.time.clock.TimeField;
import app.engine.core.time.clock.TimeListener;
import app.engine.core.time.clock.TimeUnitKind;
import app.engine.core.time.clock.TimeUnits;
import app.image.node.PartImageNode;
import app.image.node.property.DrawableProperty;
import app.image.node.property.FrameAnimationProperty;
import app.image.node.property.ImageProperty;
import app.media.slides.FramePlayback;
import app.media.slides.ImageCarousel;
import app.media.slides.TimedPlayback;
import app.watch.engine.scene.BaseNode;
import app.watch.engine.scene.Layers;
import app.watch.engine.scene.params.Parameterized;
import app.watchface.display.RectCallbackPrimary;
import app.watchface.display.RectCallbackSecondary;
import app.watchface.engine.config.item.ColorOption;
import app.watchface.engine.config.item.ConfigurationItem;
import app.watchface.engine.scene.Layer;
import app.watchface.engine.type.ComponentType;
import app.watchface.ui.WatchConfigProvider;
import app.watchface.ui.complication.ComplicationItem;
import b.z.d.i;
import b.z.d.m0.h;
import c.e.b.s.filter.BitmapMaskEffect;
import c.e.b.s.filter.FilterEffect;
import c.e.b.s.filter.HslFilter;
import c.e.b.s.filter.HsvFilter;
import c.e.b.s.filter.MaskGroupEffect;
import c.e.b.s.filter.RectEffect;
import c.e.b.s.filter.RgbaFilter;
import c.e.b.s.filter.RingEffect;
import watch.draw.CachedLayer;
import watch.draw.paint.BitmapShape;
import watch.draw.paint.ColorShape;
import watch.draw.paint.DashShape;
import watch.draw.paint.GradientStyleShape;
import watch.draw.paint.LineCapShape;
import watch.draw.paint.LinearGradientShape;
import watch.draw.paint.RadialGradientShape;
import watch.draw.paint.Shape;
import watch.draw.paint.SweepArcShape;
import watch.layer.LayerGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Parameter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads a face file. Elements are named after the classes they make and their attributes after
 * the constructor's parameters; lengths are in face units.
 */
public class FaceLoader {
    /**
     * Filled once in the static block; make throws for any element name that is neither here nor
     * handled in start.
     */
    public static final Map<String, Class<?>> CLASSES = new HashMap<>();
    /**
     * Parameter names that value multiplies by scale.x, and only when a Shape is being built; a
     * width on a filter stays unscaled.
     */
    public static final Set<String> LENGTHS = Set.of("width", "height", "thickness", "phase");
    /**
     * Returned by value when no argument can be found, which makes construct try the next
     * constructor. Being a private instance, it cannot equal any real argument.
     */
    public static final Object MISSING = new Object();

    static {
        for (Class<?> type : List.of(SweepArcShape.class, LineCapShape.class, LinearGradientShape.class,
                RadialGradientShape.class, BitmapShape.class, ColorShape.class, DashShape.class, GradientStyleShape.class,
                RgbaFilter.class, HsvFilter.class, HslFilter.class, RectEffect.class, RingEffect.class,
                BitmapMaskEffect.class, MaskGroupEffect.class, TimedPlayback.class, FramePlayback.class, ImageCarousel.class)) {
            // Keyed by simple name, which is also the element name in the file.
            CLASSES.put(type.getSimpleName(), type);
        }
    }

    /** An open Layer: the layer and its rect in screen pixels. */
    public static class LayerEntry {
        public final Layer layer;
        /**
         * Gives the default size of child Layers and LayerGroups, and is offered to filter
         * constructors.
         */
        public final Rect rect;

        LayerEntry(Layer layer, Rect rect) {
            this.layer = layer;
            this.rect = rect;
        }
    }

    /** An open PartImage, whose property and playbacks are made once its children are read. */
    public static class PartEntry {
        public final PartImageNode node;
        public final Map<String, String> attributes;
        /**
         * Set in start when the tag has a type, otherwise by the first Frame child. If it is still
         * null, end sets a DrawableProperty.
         */
        public DrawableProperty property;
        /**
         * Attribute maps of playback children, kept until end because building them needs the
         * finished property.
         */
        public final List<Map<String, String>> playbacks = new ArrayList<>();

        PartEntry(PartImageNode node, Map<String, String> attributes) {
            this.node = node;
            this.attributes = attributes;
        }
    }

    public final AppContext context;
    public final XmlPullParser parser;
    public final WatchFaceState state;
    /**
     * One entry per open element: a LayerEntry, PartEntry, ConfigurationItem, node, shape or
     * effect, or the bare attribute map. Its top is the parent of the element being started.
     */
    public final ArrayDeque<Object> stack = new ArrayDeque<>();
    /**
     * Face units to pixels per axis; (1, 1) until a WatchFace element is read.
     */
    public PointF scale = new PointF(1, 1);

    public FaceLoader(AppContext context, XmlPullParser parser, int width, int height) {
        this.context = context;
        this.parser = parser;
        // The state's width and height are the target size in pixels.
        this.state = new WatchFaceState(context, width, height);
    }

    public static WatchFaceState load(AppContext context, XmlPullParser parser, int width, int height) throws Exception {
        FaceLoader loader = new FaceLoader(context, parser, width, height);
        // Text and other events fall through unhandled; only tags move the stack.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Map<String, String> attributes = new HashMap<>();
                // Copied into a fresh map, since the parser's attribute accessors refer only to
                // the current event.
                for (int i = 0; i < parser.getAttributeCount(); i++) attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                // start's result is pushed even for leaf tags, so every end tag has something to
                // pop.
                loader.stack.push(loader.start(parser.getName(), attributes));
            } else if (event == XmlPullParser.END_TAG) {
                // Popped before end runs, so inside end, stack.peek is the parent element's entry.
                loader.end(loader.stack.pop());
            }
        }
        // The initial style is pushed once the whole face is read.
        WatchConfigProvider config = loader.state.config;
        // config is null when no WatchFace element was read.
        if (config != null) config.fieldMap.forEach(config::sendConfiguration);
        // A file without a WatchFace element yields a state that is not ready.
        loader.state.ready = loader.state.root != null;
        return loader.state;
    }

    public Object start(String name, Map<String, String> attributes) throws Exception {
        // The parent element's entry, or null for the document's first element.
        Object top = stack.peek();
        switch (name) {
            case "WatchFace": {
                // Missing width and height default to the target size, giving a scale of 1.
                float width = number(attributes, "width", state.width);
                float height = number(attributes, "height", state.height);
                // Float division per axis. For example, a 450 by 450 face drawn at 390 by 390
                // pixels gives 0.8667 on both axes.
                scale = new PointF(state.width / width, state.height / height);
                // The root Layer has no parent, and its LayerEntry covers the whole target.
                Layer root = new Layer(null);
                root.scale = scale;
                state.root = root;
                state.displayOffload = attributes.get("displayOffload");
                state.config = new WatchConfigProvider(context.context, new LinkedHashMap<>(), new LinkedHashMap<>());
                // Must run before any Bind to a configuration.* field, since forField hands back
                // this provider for them.
                context.updateFrequency.configuration = state.config;
                return new LayerEntry(root, new Rect(0, 0, state.width, state.height));
            }
            case "Layer": {
                // The innermost open LayerEntry, which need not be the top entry.
                LayerEntry parent = enclosingLayer();
                Layer layer = new Layer(parent.layer);
                layer.id = attributes.get("id");
                // Defaults to 255, and fractions are truncated, so 127.9 gives 127.
                layer.alpha = (int) number(attributes, "alpha", 255);
                layer.pivot.set(number(attributes, "pivotX", 0), number(attributes, "pivotY", 0));
                // type must be a ComponentType constant name; anything else throws
                // IllegalArgumentException.
                layer.type = ComponentType.valueOf(attributes.getOrDefault("type", "OTHER"));
                // x and y are passed unscaled, unlike rects, which go through rect().
                layer.setOffset(number(attributes, "x", 0), number(attributes, "y", 0));
                // Every layer with a type other than OTHER is recorded in handLayers.
                if (layer.type != ComponentType.OTHER) state.handLayers.add(layer);
                // With a width, the rect starts at 0,0 and is sized from width and height, with x
                // and y left out; a missing height gives 0. For example, width 200 at scale 0.8667
                // gives 173 pixels. Without a width, the layer takes its parent's size.
                Rect rect = attributes.containsKey("width") ? rect(attributes, 0, 0) : new Rect(0, 0, parent.rect.width(), parent.rect.height());
                return new LayerEntry(layer, rect);
            }
            case "LayerGroup": {
                LayerEntry parent = enclosingLayer();
                // delay is parsed as a float and truncated to a long.
                LayerGroup group = new LayerGroup(parent.layer, context, attributes.get("id"), attributes.get("background"),
                        (long) number(attributes, "delay", 0));
                // A group always takes its parent's full size.
                return new LayerEntry(group, new Rect(0, 0, parent.rect.width(), parent.rect.height()));
            }
            case "Configuration": {
                // type must be a ValueType constant name. value is the default, matched in end
                // against the setting's options, ignoring case.
                ConfigurationItem item = new ConfigurationItem(attributes.get("id"),
                        ConfigurationItem.ValueType.valueOf(attributes.get("type")), attributes.get("value"));
                // state.config is set only by WatchFace, so a Configuration outside one throws
                // NullPointerException.
                state.config.configItems.put(item.id, item);
                return item;
            }
            // Valid only directly inside a Configuration, since top is cast. The colour takes
            // Color.parseColor forms such as #RRGGBB.
            case "ColorOption":
                ((ConfigurationItem) top).options.add(new ColorOption(attributes.get("name"), Color.parseColor(attributes.get("color"))));
                // The map is pushed only to be popped again; end has no branch for it.
                return attributes;
            case "Complication": {
                // Unlike a Layer's rect, this one includes x and y. The primary callback is used
                // unless tap is exactly secondary.
                i slot = new i(attributes.get("id"), rect(attributes, number(attributes, "x", 0), number(attributes, "y", 0)),
                        "secondary".equals(attributes.get("tap")) ? RectCallbackSecondary.INSTANCE : RectCallbackPrimary.INSTANCE);
                // The same slot object goes into both lists.
                state.slots.add(slot);
                state.complications.add(new ComplicationItem(slot));
                return attributes;
            }
            case "PartImage": {
                // target unwraps the parent entry to its layer or node; the cast fails when the
                // parent is not a scene node.
                PartImageNode node = node(new PartImageNode((Layers) target(top)), attributes);
                PartEntry part = new PartEntry(node, attributes);
                // With a type, the property is an ImageProperty made now from the node's pixel
                // size; without one, it waits for Frame children or end.
                if (attributes.containsKey("type")) {
                    part.property = new ImageProperty(node, attributes.get("source"), attributes.get("type"), attributes.get("placeholder"),
                            attributes.get("fallback"), node.rect.width(), node.rect.height(), context);
                }
                return part;
            }
            case "Frame": {
                // A Frame must sit directly inside a PartImage.
                PartEntry part = (PartEntry) top;
                // The first Frame creates the frame property and later ones reuse it. Frame
                // children need a PartImage without a type, since the cast below expects a frame
                // property. duration defaults to 1 and is truncated to an int.
                if (part.property == null) {
                    part.property = new FrameAnimationProperty(part.node, part.node.rect.width(), part.node.rect.height(), context.resourceManager);
                }
                ((FrameAnimationProperty) part.property).frames.add(
                        new FrameAnimationProperty.Frame(attributes.get("source"), (int) number(attributes, "duration", 1)));
                return attributes;
            }
            case "CachedLayer": {
                CachedLayer layer = node(new CachedLayer((Layers) target(top)), attributes);
                // True only for the text true in any case; end may still turn caching on when the
                // layer has effects.
                layer.cached = Boolean.parseBoolean(attributes.get("cached"));
                return layer;
            }
            case "Bind":
                // Binds whatever the parent element stands for: a layer, a part's node, or an
                // entry such as a filter.
                bind(target(top), attributes.get("field"), attributes.get("param"));
                return attributes;
            default:
                // Any other element name goes through the CLASSES table.
                return make(name, attributes, top);
        }
    }

    public Object make(String name, Map<String, String> attributes, Object top) throws Exception {
        Class<?> type = CLASSES.get(name);
        // The exception carries the parser's position.
        if (type == null) throw new XmlPullParserException("Unknown element " + name, parser, null);
        // Any CLASSES element directly inside a PartImage is stored, not built. The element key
        // records which class end should build.
        if (top instanceof PartEntry) {
            // Playbacks are made at the part's end tag, once its frames are known.
            attributes.put("element", name);
            ((PartEntry) top).playbacks.add(attributes);
            return attributes;
        }
        // Shapes are built with the parent's object and the resource manager offered as arguments.
        if (Shape.class.isAssignableFrom(type)) {
            Shape shape = (Shape) construct(type, attributes, target(top), context.resourceManager);
            // Intervals are lengths, so they are scaled by scale.x; for example, 10 5 at 0.8667
            // becomes 8.667 and 4.333.
            if (shape instanceof DashShape) ((DashShape) shape).dashes.addAll(floats(attributes.get("intervals"), scale.x));
            if (shape instanceof GradientStyleShape) {
                ((GradientStyleShape) shape).positions.addAll(floats(attributes.get("positions"), 1));
                // Colours are split on spaces or commas. A missing attribute yields one empty
                // token, which is skipped.
                for (String color : attributes.getOrDefault("colors", "").trim().split("[\\s,]+")) {
                    if (!color.isEmpty()) ((GradientStyleShape) shape).colors.add(Color.parseColor(color));
                }
            }
            return shape;
        }
        // Outside a PartImage, a class that is not a Shape must be a FilterEffect; it is attached
        // to the innermost open layer.
        LayerEntry entry = enclosingLayer();
        // The image is loaded at the width and height attributes, unscaled, or 1 by 1 when they
        // are missing.
        Bitmap image = attributes.containsKey("source") ? context.resourceManager.loadResizedBitmap(attributes.get("source"),
                (int) number(attributes, "width", 1), (int) number(attributes, "height", 1)) : null;
        // The layer, its pixel rect and the image are offered to construct, each matched to a
        // parameter by type.
        FilterEffect effect = (FilterEffect) construct(type, attributes, entry.layer, entry.rect, image);
        // Copies the layer's scale as it is when the effect is made.
        effect.scale = entry.layer.getScale();
        // Effects run in document order when BaseNode.applyTransform walks owner.effects.
        entry.layer.effects.add(effect);
        return effect;
    }

    public void end(Object entry) throws Exception {
        if (entry instanceof PartEntry) {
            PartEntry part = (PartEntry) entry;
            // A part with no type and no Frame children gets a plain DrawableProperty from source.
            if (part.property == null) {
                part.property = new DrawableProperty(part.node, part.attributes.getOrDefault("source", ""),
                        part.node.rect.width(), part.node.rect.height(), context.resourceManager);
            }
            if (part.property instanceof FrameAnimationProperty) {
                FrameAnimationProperty frames = (FrameAnimationProperty) part.property;
                // Adds every frame's duration to the total; for example, frames of 100, 100 and
                // 300 add 500.
                for (FrameAnimationProperty.Frame frame : frames.frames) frames.duration += frame.duration;
                // Called only once every frame is known.
                frames.selectFrame();
            }
            for (Map<String, String> attributes : part.playbacks) {
                // The part's id is given both as imageProp and as carouselName, so a constructor
                // parameter with either name matches.
                String id = part.attributes.get("id");
                attributes.put("imageProp", id);
                attributes.put("carouselName", id);
                // The element name picks the class; the context and the finished property are
                // offered as arguments.
                Object playback = construct(CLASSES.get(attributes.get("element")), attributes, context, part.property);
                // The playback must be a StateListener. Registering tells it the node's current
                // visibility at once.
                part.node.addStateListener((app.engine.core.render.StateListener) playback);
            }
        } else if (entry instanceof ConfigurationItem) {
            // A colour becomes a setting with an option per colour, a boolean one with true and false.
            ConfigurationItem item = (ConfigurationItem) entry;
            // Option names come from the ColorOption children, in document order.
            List<String> names = new ArrayList<>();
            for (ColorOption option : item.options) names.add(option.name);
            h setting = item.valueType == ConfigurationItem.ValueType.COLOR ? new h(item.id, names) : new h.a_2(item.id);
            // The first option is the fallback. An option matching defaultValue, ignoring case,
            // replaces it, and with several matches the last one wins.
            h.e_2 chosen = setting.options.get(0);
            for (h.e_2 option : setting.options) if (option.a.toString().equalsIgnoreCase(item.defaultValue)) chosen = option;
            // Stored for load to send once the whole face is read.
            state.config.fieldMap.put(setting, chosen);
        } else if (entry instanceof LayerEntry) {
            Layer layer = ((LayerEntry) entry).layer;
            if (layer instanceof LayerGroup) {
                // Only direct children that are layers join the group's list, in document order.
                for (Layers child : layer.children) if (child.isLayer()) ((LayerGroup) layer).layers.add(child);
            }
            // A layer with effects turns on caching for every node it owns, so each of them draws
            // into a buffer the effects can work on.
            if (!layer.effects.isEmpty()) {
                // The walk enters only non-layers and this layer, so nested layers' subtrees are
                // skipped. The owner check leaves out nodes that belong to another layer.
                layer.traverse(node -> !node.isLayer() || node == layer, node -> {
                    if (node instanceof BaseNode && ((BaseNode) node).owner == layer) ((BaseNode) node).cached = true;
                });
            }
            // After the pop, peek is the enclosing element's entry.
            Object next = stack.peek();
            if (next instanceof MaskGroupEffect) {
                // A mask layer keeps its parent for its matrix, but only the effect draws it.
                layer.parent.children.remove(layer);
                ((MaskGroupEffect) next).children.add(layer);
            }
        }
    }

    /** Binds a field to its target: a parameter, an RGBA filter's colour or a layer's state. */
    public void bind(Object target, String name, String param) {
        // Clock names must be a TimeUnitKind name and reuse the TimeUnits instance, the key
        // UpdateFrequency.update notifies under. Configuration names get a new TimeField on every
        // call.
        TimeField field = name.startsWith(UpdateFrequency.CONFIGURATION) ? new TimeField(name) : TimeUnits.forKind(TimeUnitKind.valueOf(name));
        // Tried in order: a named parameter, then an RGBA filter's colour, then layer state; a
        // target matching none ignores the value. A layer is enabled only for the exact text TRUE,
        // so true in lower case disables it.
        TimeListener listener = (changed, value) -> {
            if (param != null && target instanceof Parameterized) ((Parameterized) target).setPropertyAnimated(param, value);
            else if (target instanceof RgbaFilter) ((RgbaFilter) target).setColor(Color.valueOf(value.intValue()));
            else if (target instanceof Layers) ((Layers) target).setEnabled("TRUE".equals(value.toString()));
        };
        TimeSource source = context.updateFrequency.forField(field);
        source.subscribe(field, listener);
        // Applies the current value at once, so the target is set before the first change; a clock
        // field not yet updated gives 0.
        listener.onTimeChanged(field, source.getValue(field));
    }

    /**
     * Unwraps an entry to the object that children attach to; any other entry is returned as it
     * is.
     */
    public Object target(Object entry) {
        if (entry instanceof LayerEntry) return ((LayerEntry) entry).layer;
        if (entry instanceof PartEntry) return ((PartEntry) entry).node;
        return entry;
    }

    public LayerEntry enclosingLayer() {
        // ArrayDeque iterates from the last push, so this finds the innermost open layer.
        for (Object entry : stack) {
            if (entry instanceof LayerEntry) return (LayerEntry) entry;
        }
        // Reached for a Layer, LayerGroup or filter with no open layer, such as one outside
        // WatchFace.
        throw new IllegalStateException("No enclosing layer");
    }

    /**
     * Sets the node's id, and its pixel rect from x, y, width and height.
     */
    public <T extends BaseNode> T node(T node, Map<String, String> attributes) {
        node.id = attributes.get("id");
        node.rect.set(rect(attributes, number(attributes, "x", 0), number(attributes, "y", 0)));
        return node;
    }

    /**
     * Both corners are scaled and rounded on their own. For example, x 10 and width 100 at 0.8667
     * give left 9 and right 95, a width of 86 rather than 87. A missing width or height gives 0.
     */
    public Rect rect(Map<String, String> attributes, float x, float y) {
        return new Rect(Math.round(x * scale.x), Math.round(y * scale.y),
                Math.round((x + number(attributes, "width", 0)) * scale.x), Math.round((y + number(attributes, "height", 0)) * scale.y));
    }

    /**
     * Only a missing attribute uses fallback; text that is not a number throws
     * NumberFormatException.
     */
    public static float number(Map<String, String> attributes, String name, float fallback) {
        String text = attributes.get(name);
        return text == null ? fallback : Float.parseFloat(text);
    }

    /**
     * Null gives an empty list; each value is split on spaces or commas and multiplied by factor.
     */
    public static List<Float> floats(String text, float factor) {
        List<Float> values = new ArrayList<>();
        if (text != null) {
            for (String value : text.trim().split("[\\s,]+")) if (!value.isEmpty()) values.add(Float.parseFloat(value) * factor);
        }
        return values;
    }

    /** Makes the class with the first constructor whose parameters all have a value. */
    public Object construct(Class<?> type, Map<String, String> attributes, Object... given) throws Exception {
        boolean shape = Shape.class.isAssignableFrom(type);
        next:
        for (Constructor<?> constructor : type.getConstructors()) {
            Parameter[] parameters = constructor.getParameters();
            Object[] arguments = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                arguments[i] = value(parameters[i], attributes, shape, given);
                // One missing argument rules out this constructor, and the labelled continue moves
                // to the next.
                if (arguments[i] == MISSING) continue next;
            }
            // Exceptions thrown inside the constructor arrive wrapped in
            // InvocationTargetException.
            return constructor.newInstance(arguments);
        }
        // Reached when every public constructor lacks at least one value.
        throw new XmlPullParserException("No constructor of " + type.getSimpleName() + " for " + attributes, parser, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object value(Parameter parameter, Map<String, String> attributes, boolean shape, Object[] given) {
        Class<?> type = parameter.getType();
        // Offered objects win, matched by type in the order given; Object parameters are skipped,
        // since every object would match them.
        for (Object object : given) {
            if (object != null && type.isInstance(object) && type != Object.class) return object;
        }
        String simple = type.getSimpleName();
        // Reads the attribute named like the parameter, or else one named after its type with a
        // lower-case first letter, so a Paint parameter reads paint.
        String text = attributes.getOrDefault(parameter.getName(), attributes.get(Character.toLowerCase(simple.charAt(0)) + simple.substring(1)));
        // Shape lengths use the horizontal factor alone, even for height.
        float factor = shape && LENGTHS.contains(parameter.getName()) ? scale.x : 1;
        // Primitives never give MISSING: an absent boolean is false, and an absent float or int is
        // 0.
        if (type == boolean.class) return Boolean.parseBoolean(text);
        if (type == float.class) return text == null ? 0f : Float.parseFloat(text) * factor;
        // Text starting with # is read as a colour. Other ints are scaled and rounded; for
        // example, thickness 12 on a shape at 0.8667 gives 10.
        if (type == int.class) return text == null ? 0 : text.startsWith("#") ? Color.parseColor(text) : Math.round(Float.parseFloat(text) * factor);
        // Any other parameter with neither text nor an offered object rules out this constructor.
        if (text == null) return MISSING;
        if (type == String.class) return text;
        // Enums match by exact constant name; a wrong name throws IllegalArgumentException.
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, text);
        // Other reference types cannot be made from text, so the constructor is ruled out.
        return MISSING;
    }
}
