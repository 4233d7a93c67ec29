// Stand-in for the Lottie composition factory: reads the header fields (w, h, fr, ip, op) of a
// Lottie JSON stream with org.json.
package c.a.a;

import android.graphics.Rect;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class g {

    public static n b(InputStream stream, String cacheKey) {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
            // cacheKey is ignored, while Lottie caches the parsed composition under a non-null
            // key.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            return new n(new f_2(new Rect(0, 0, json.getInt("w"), json.getInt("h")),
                    (float) json.getDouble("ip"), (float) json.getDouble("op"), (float) json.getDouble("fr")), null);
        } catch (Exception e) {
            return new n(null, e);
        }
    }
}
