/*
 * Base for resource loaders. Subclasses decide how raw images, fonts, XML and streams are found.
 * This class holds a process-wide bitmap cache, the table from font name to resource id, and
 * string lookup across two packages. The constructor captures resources from its own context and
 * from a runtime context, and the runtime package can be overridden through application meta-data.
 * loadBitmapCached decodes through the subclass's createImageSource with BitmapDecodeListener,
 * falls back to decodeBitmap, rescales to the requested size and caches the result under the
 * caller's key.
 */
package watch.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;

import c.a.a.h;
import watch.FontIds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

abstract public class ResourceManager {

    public static final Rect emptyBounds = new Rect();
    /**
     * Bounded to 30 MiB (31457280 bytes), measured by each bitmap's byte count, and shared by all
     * instances because it is static; a 454x454 ARGB_8888 bitmap weighs 454*454*4 = 824464 bytes.
     */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(30 * 1024 * 1024) {
        @Override
        public void entryRemoved(boolean evicted, String key,
                Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
        }

        @Override
        public int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Maps family names to bundled font resource ids; getTypeface checks this table before asking
     * the system for a family by name.
     */
    public static final Map<String, Integer> fontIds = new HashMap<String, Integer>();
    static {
        fontIds.put("Moxie", FontIds.moxie);
        fontIds.put("SFitNum", FontIds.sfitnum);
        fontIds.put("SNum-3", FontIds.snum_3);
        fontIds.put("SNum-3L", FontIds.snum_3l);
        fontIds.put("SNum-3R", FontIds.snum_3r);
        fontIds.put("SNum-3T", FontIds.snum_3t);
    }
    /**
     * Order matters: openStream tries these in turn and stops at the first file that opens.
     */
    public static final String[] imageExtensions = {
            ".png",
            ".jpeg",
            ".jpg",
            ".gif",
            ".webp",
    };
    public Resources resources;
    public String packageName;
    /**
     * The runtime context's resources and package take priority in getStringResource and back
     * every BitmapDrawable.
     */
    public Context runtimeContext;
    public Resources runtimeResources;
    public String runtimePackage;

    public ResourceManager(Context context, Context runtimeContext) {
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
        this.runtimeContext = runtimeContext;
        this.runtimeResources = runtimeContext.getResources();
        this.runtimePackage = getRuntimePackage(runtimeContext);
    }

    public static Rect getDrawableBounds(Drawable drawable) {
        Rect bounds = drawable.getBounds();
        if(bounds.equals(ResourceManager.emptyBounds))
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return bounds;
    }

    public static String getRuntimePackage(Context runtimeContext) {
        try {
            long startTime = System.currentTimeMillis();
            // Meta-data is only filled in when GET_META_DATA is requested; the lookup time is
            // logged.
            ApplicationInfo ai = runtimeContext.getPackageManager()
                    .getApplicationInfo(runtimeContext.getPackageName(), PackageManager.GET_META_DATA);
            Log.i("Watch:ResourceManager", "getPackageName : " + (System.currentTimeMillis() - startTime) + " ms");
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                return metaData.getString("com.samsung.android.watchfacestudio.runtime", runtimeContext.getPackageName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Watch:ResourceManager", "getPackageName: NameNotFoundException");
        }
        // A failed lookup or missing meta-data both fall back to the runtime context's own package
        // name.
        return runtimeContext.getPackageName();
    }

    abstract public Typeface loadTypeface(String fontFamily);

    public void setScaleToFit(h drawable, Rect bounds, int width, int height) {
        // Uniform fit: the smaller ratio keeps both sides within the target, e.g. bounds of
        // 200x100 into 100x100 give 0.5 and 1.0, so 0.5 is used.
        float widthScale = width / (float) bounds.width();
        float heightScale = height / (float) bounds.height();
        drawable.k = Math.min(widthScale, heightScale);
    }

    // Looks the key up in the runtime package first, then in the own package
    public String getStringResource(String key) {
        int id = runtimeResources.getIdentifier(key, "string", runtimePackage);
        Resources resources = runtimeResources;
        // getIdentifier returns 0 when no resource matches.
        if (id == 0) {
            id = this.resources.getIdentifier(key, "string", this.packageName);
            resources = this.resources;
        }
        if (id == 0) {
            // With no match in either package, the key itself comes back rather than null.
            return key;
        }
        return resources.getString(id);
    }

    abstract public XmlPullParser openXml(String path);

    abstract public Bitmap decodeBitmap(String path);

    /**
     * -1, -1 tells both the listener and the rescale step to keep the decoded size; path is the
     * cache key and rawPath is the name handed to the subclass.
     */
    public Bitmap loadBitmap(String path, String rawPath) {
        return loadBitmapCached(path, rawPath, -1, -1);
    }

    public Bitmap loadBitmapCached(String path, String rawPath, int width, int height) {
        // A cached bitmap is reused only if it has not been recycled; a recycled one is evicted
        // and decoded anew.
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap != null) {
            if(bitmap.isRecycled()) {
                bitmapCache.remove(path);
                bitmap = null;
            }
        }
        if (bitmap == null) {
            ImageDecoder.Source source = createImageSource(rawPath);
            if (source != null) {
                try {
                    bitmap = ImageDecoder.decodeBitmap(source, new BitmapDecodeListener(this, width, height));
                } catch (IOException e) {
                    // If ImageDecoder throws, the subclass decoder is tried and its full-size
                    // result is scaled separately.
                    bitmap = decodeBitmap(rawPath);
                    if (bitmap != null && width != -1 && height != -1) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                }
            }
            if (bitmap != null) {
                // Any result still off the requested size is rescaled before caching, e.g. a
                // 300x300 result for a 150x150 request.
                if (width != -1 && height != -1 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                // Only successful decodes are cached; a null source or a failed decode is logged,
                // returns null and is retried on the next call.
                bitmapCache.put(path, bitmap);
            } else {
                Log.e("Watch:ResourceManager", "failed to decode bitmap : " + rawPath);
            }
        }
        return bitmap;
    }

    abstract public Bitmap loadResizedBitmap(String filePath, int width, int height);

    abstract public Bitmap loadBitmapUnscaled(String filePath);

    abstract public h loadLottie(String filePath, int width, int height);

    public Drawable getDrawable(String filePath, int width, int height) {
        Bitmap bitmap = loadResizedBitmap(filePath, width, height);
        if(bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(runtimeResources, bitmap);
            // Bounds are set to the requested size so the drawable draws at width by height.
            drawable.setBounds(0, 0, width, height);
            return drawable;
        }
        return null;
    }

    public Typeface getTypeface(String fontFamily) {
        // Families listed in fontIds load from this package's own resources; any other name goes
        // to Typeface.create, which gives a system family or the default.
        int id = fontIds.containsKey(fontFamily) ?
                fontIds.get(fontFamily) :
                -1;
        if (id != -1) {
            return resources.getFont(id);
        }
        return Typeface.create(fontFamily, Typeface.NORMAL);
    }

    abstract public boolean hasFont(String fontFamily);

    abstract public InputStream openStream(String filePath);

    abstract public ImageDecoder.Source createImageSource(String filePath);

    public String joinPath(String part1, String... parts) {
        // Paths.get joins with the platform separator and collapses repeated separators, e.g. /w,
        // res and a.png give /w/res/a.png.
        return Paths.get(part1, parts).toString();
    }

    public static boolean isPluralKey(String key) {
        // Key kinds are told apart by fixed prefixes only, e.g. PLURAL_days matches here; a null
        // key throws.
        return key.startsWith("PLURAL_");
    }

    public static boolean isWfsMlKey(String key) {
        return key.startsWith("WFS_ML_");
    }
}
