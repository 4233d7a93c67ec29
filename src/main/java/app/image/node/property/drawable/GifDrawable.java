/*
 * Wraps a frame decoder as a Drawable. load reads the whole source into bytes, decode turns them
 * into the decoder, and each frame is rendered into a BitmapDrawable held in currentFrame.
 * Drawing, alpha, filter and bounds calls go to currentFrame, and nextFrame and seekTo replace it
 * with a newly rendered frame. A subclass can override decode alone and reuse the rest.
 */
package app.image.node.property.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class GifDrawable extends AnimatedDrawable
{
	public static final String tag = GifDrawable.class.getSimpleName();

	public c.c.a.n.a_2 decoder;
	public float duration;
	public Drawable currentFrame;


	public c.c.a.n.a_2 decode(byte[] ba)
	{
		final c.c.a.n.e_2 decoder = new c.c.a.n.e_2(createBitmapProvider());

		c.c.a.n.d_2 parser = new c.c.a.n.d_2();

		if (ba != null) parser.a(ByteBuffer.wrap(ba));
		else
		{ // If an error occurred while reading the data, clear the internal state of parser and set an error status
			parser.b = null;
			parser.c_4.b = 2;
		}

		c.c.a.n.c_2 header = parser.b();

		// The parser's fields are cleared once the header is taken; only the header and bytes
		// reach the decoder.
		parser.b = null;
		parser.c_4 = null;

		// A nonzero status throws out of load and the constructor, which ImageProperty catches and
		// reports as LOADING_FAILED.
		if ((header.b != 0)) throw new RuntimeException("Illegal status: " + header.b);

		decoder.a(header, ba);
		decoder.a(Bitmap.Config.ARGB_8888);

		return decoder;
	}


	@Override
	public void load()
	{
		byte[] ba;

		// The stream is read into memory in 16 KB chunks and closed by try-with-resources. An
		// IOException leaves ba null for decode to handle.
		try (InputStream ais = this.loader.openStream(source)) {
			byte[] data = new byte[16384];
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

			int nRead;

			while ((nRead = ais.read(data, 0, data.length)) != -1) buffer.write(data, 0, nRead);

			buffer.flush();
			ba = buffer.toByteArray();

			buffer.close();
		} catch (IOException e) {
			Log.e(tag, "Failed to open " +source);
			ba = null;
		}

		decoder = decode(ba);

		// duration starts at 0 and sums decoder.a(n) over all decoder.g() frames; getDuration
		// returns this sum.
		for (int n = 0; n < decoder.g(); ++n) duration += decoder.a(n);

		// The first frame has no earlier frame to copy bounds from, so it gets the requested width
		// and height here.
		this.currentFrame = renderCurrentFrame();
		this.currentFrame.setBounds(new Rect(0, 0, this.width, this.height));
	}


	@Override
	public void nextFrame()
	{
		decoder.j();
		this.currentFrame = renderCurrentFrame();
	}


	public c.c.a.n.a_2.a_3 createBitmapProvider()
	{
		// Needs host.context, which AnimatedDrawable assigns before load runs.
		return new c.c.a.p.p.g.b_2(c.c.a.b_2.a(host.context).h, c.c.a.b_2.a(host.context).l);
	}


	public Drawable renderCurrentFrame()
	{
		decoder.e();
		Bitmap bitmap = decoder.c();

		// A new BitmapDrawable wraps the bitmap from decoder.c() on every render.
		Drawable frame = new BitmapDrawable(host.context.getResources(), bitmap);
		// A later frame takes over the bounds, alpha and filter of the one it replaces.
		if (this.currentFrame != null) {
			frame.setBounds(this.currentFrame.getBounds());
			frame.setAlpha(this.currentFrame.getAlpha());
			frame.setColorFilter(this.currentFrame.getColorFilter());
		}
		return frame;
	}


	public GifDrawable(String source, int width, int height, AppContext host)
	{
		super(source, width, height, host);
	}


	@Override
	public int getHeight()
	{
		return decoder.f();
	}


	@Override
	public void seekTo(float time)
	{
		while (decoder.a() < decoder.g() * time - 1.0f) this.currentFrame = renderCurrentFrame();
	}


	@Override
	public int getWidth()
	{
		return decoder.d();
	}


	@Override
	public float getDuration()
	{
		return duration;
	}


	@Override
	public int getFrameCount()
	{
		return decoder.g();
	}


	/*------------------------------------------------------------------------------------------------*/
	/*                                   implements Drawable methods                                  */
	/*------------------------------------------------------------------------------------------------*/
	@Override
	public void draw(Canvas canvas)
	{
		// This and the overrides below all go through currentFrame, so they rely on load having
		// set it.
		this.currentFrame.draw(canvas);
	}


	@Override
	public int getOpacity()
	{
		return this.currentFrame.getOpacity();
	}


	@Override
	public void setAlpha(int alpha)
	{
		this.currentFrame.setAlpha(alpha);
	}


	@Override
	public void setBounds(int left, int top, int right, int bottom)
	{
		// Both this drawable and currentFrame get the bounds, so getBounds matches what is drawn,
		// and the next rendered frame copies them.
		super.setBounds(left, top, right, bottom);

		this.currentFrame.setBounds(left, top, right, bottom);
	}


	@Override
	public void setBounds(Rect bounds)
	{
		super.setBounds(bounds);

		this.currentFrame.setBounds(bounds);
	}


	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		this.currentFrame.setColorFilter(colorFilter);
	}

}
