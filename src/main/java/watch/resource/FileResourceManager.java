/*
 * Resolves resources from a directory on disk. Images and fonts are looked up under a res folder
 * of the base path given at construction, while openXml and loadLottie concatenate the given path
 * straight onto the base path. Bitmap requests go through ResourceManager's shared cache:
 * loadResizedBitmap and loadBitmapUnscaled build a cache key and call the base loaders. Those
 * loaders call back into createImageSource and, if decoding fails, into decodeBitmap. Files that
 * are absent yield null through openFile rather than an exception.
 */
package watch.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.util.Log;
import android.util.Xml;

import c.a.a.f_2;
import c.a.a.g;
import c.a.a.h;
import c.a.a.n;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileResourceManager extends ResourceManager {
    public final String filePath;

    public FileResourceManager(Context context, Context runtimeContext, String filePath) {

        super(context, runtimeContext);
        this.filePath = filePath.replace("file://", "");
    }

    @Override
    public Bitmap decodeBitmap(String filePath) {
        return BitmapFactory.decodeFile(joinPath(this.filePath, "res", filePath));
    }

    @Override
    public Bitmap loadResizedBitmap(String filePath, int width, int height) {
        if (filePath != null && !filePath.isEmpty()) {
            // Cache key holds the target size so each size is cached on its own
            String key = joinPath(this.filePath, "res", filePath) + '_' + width + '_' + height;
            // e.g. base /w and a.png at 100x50 give the key /w/res/a.png_100_50; the raw name, not
            // the key, is what gets decoded.
            return loadBitmapCached(key, filePath, width, height);
        }
        return null;
    }

    @Override
    public Typeface loadTypeface(String fontFamily) {
        // Fonts are looked up as the family name plus .ttf under res/fonts; a missing file returns
        // null rather than throwing.
        String fontPath = joinPath(filePath, "/res/fonts/", fontFamily + ".ttf");
        if (new File(fontPath).exists()) {
            return Typeface.createFromFile(fontPath);
        }
        return null;
    }

    @Override
    public ImageDecoder.Source createImageSource(String filePath) {
        if (filePath != null && !filePath.isEmpty()) {
            String path = joinPath(this.filePath, "res", filePath);
            // The raw name is resolved under res here, which is why loadBitmapCached is handed the
            // unresolved name.
            return ImageDecoder.createSource(new File(path));
        }
        return null;
    }

    @Override
    public boolean hasFont(String fontFamily) {
        String fontPath = joinPath(filePath,"/res/fonts/", fontFamily + ".ttf");
        return new File(fontPath).exists();
    }

    @Override
    public Bitmap loadBitmapUnscaled(String filePath) {
        if(filePath == null || filePath.isEmpty())
            return null;
        String path = joinPath(this.filePath, "res", filePath);
        // The resolved path serves only as the cache key; the width and height of -1 keep the
        // decoded size.
        return loadBitmap(path, filePath);
    }

    // Tries each known image extension and returns the first file that opens
    @Override
    public InputStream openStream(String filePath) {
        if(filePath == null || filePath.isEmpty())
            return null;
        String parent = joinPath(this.filePath, "res", filePath);
        InputStream inputStream = null;
        for (String ext: imageExtensions) {
            // Extensions are appended, so for bg the tries run bg.png, bg.jpeg, bg.jpg, bg.gif and
            // then bg.webp, with null returned if none opens.
            inputStream = openFile(parent + ext);
            if(inputStream != null)
                break;
        }
        return inputStream;
    }

    /**
     * Returns null instead of throwing when the file is absent; the caller must close any stream
     * that is returned.
     */
    public final InputStream openFile(String path) {
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            inputStream = null;
        }
        return inputStream;
    }

    @Override
    public XmlPullParser openXml(String filePath) {
        if(filePath == null || filePath.isEmpty())
            return null;
        String path = joinPath(this.filePath + filePath);
        XmlPullParser xmlPullParser = null;
        InputStream input = openFile(path);
        if (input != null) {
            try {
                xmlPullParser = Xml.newPullParser();
                // Namespace processing is off, so prefixed names reach the caller unresolved.
                xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                        false);
                // A null encoding lets the parser detect the encoding from the document itself.
                xmlPullParser.setInput(input, null);
            } catch (XmlPullParserException e) {
                // On a setup failure the stream is closed here because no parser will own it; on
                // success it stays open for parsing.
                xmlPullParser = null;
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        return xmlPullParser;
    }

    @Override
    public h loadLottie(String filePath, int width, int height) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        String path = joinPath(this.filePath + filePath);
        n result = g.b(openFile(path), filePath);
        h drawable = new h();
        if (result.a != null) {
            drawable.a((f_2) result.a);
            setScaleToFit(drawable, ((f_2) result.a).j, width, height);
        } else {
            Log.e("Watch:FileResourceManager", "fail to load lottie resource " + filePath);
            if (result.b != null) {
                result.b.printStackTrace();
            }
        }
        // A new object is returned even when loading fails, so the result is null only for a null
        // or empty path.
        return drawable;
    }
}
