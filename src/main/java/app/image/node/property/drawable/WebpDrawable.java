/*
 * Reuses GifDrawable's loading, frame rendering and drawing, overriding only decode so the bytes
 * go to h together with a WebpImage from Glide's WebP integration.
 */
package app.image.node.property.drawable;

import c.c.a.o.a.c.h;
import c.c.a.o.a.c.m;

import app.AppContext;
import com.bumptech.glide.integration.webp.WebpImage;

import java.nio.ByteBuffer;

public class WebpDrawable extends GifDrawable
{

	@Override
	public c.c.a.n.a_2 decode(byte[] ba)
	{
		return new h(createBitmapProvider(), WebpImage.create(ba), ByteBuffer.wrap(ba, 0, ba.length), 1, m.c_4);
	}


	public WebpDrawable(String source, int width, int height, AppContext host)
	{
		super(source, width, height, host);
	}

}
