// Stand-in for the GIF header parser of the image library: checks the GIF signature.
package c.c.a.n;

import java.nio.ByteBuffer;

public class d_2 {
    public ByteBuffer b;
    public c_2 c_4 = new c_2();

    public d_2 a(ByteBuffer data) {
        this.b = data.asReadOnlyBuffer();
        this.c_4 = new c_2();
        return this;
    }

    public c_2 b() {
        // With no data set, this returns a header with status 0, while Glide's parser throws
        // IllegalStateException.
        if (b != null) {
            byte[] signature = new byte[3];
            if (b.remaining() < 6) {
                c_4.b = 1;
            } else {
                b.duplicate().get(signature);
                if (!"GIF".equals(new String(signature))) c_4.b = 1;
            }
        }
        return c_4;
    }
}
