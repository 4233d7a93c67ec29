/*
 * Adapts the object returned by loader.loadLottie into an AnimatedDrawable. Drawing, bounds and
 * color filter are forwarded to it, and seekTo and nextFrame pass a value to its c method.
 */
package app.image.node.property.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import c.a.a.h;
import app.AppContext;

/**
 * Size, duration and frame count all come from the object returned by loader.loadLottie.
 */
public class LottieDrawable extends AnimatedDrawable
{
	public h drawable;


	@Override
	public int getHeight()
	{
		return drawable.i.j.height();
	}


	@Override
	public int getWidth()
	{
		return drawable.i.j.width();
	}


	@Override
	public void nextFrame()
	{
		// Always passes 0.0F, which is the same call as seekTo(0).
		drawable.c(0.0F);
	}


	@Override
	public float getDuration()
	{
		return drawable.i.a();
	}


	@Override
	public int getFrameCount()
	{
		return (int) drawable.i.b();
	}


	@Override
	public int getOpacity()
	{
		drawable.getOpacity();
		// Always reports TRANSLUCENT, whatever the inner drawable's getOpacity returns.
		return PixelFormat.TRANSLUCENT;
	}


	@Override
	public void setAlpha(int alpha)
	{
		h drawable = this.drawable;
		// Alpha bypasses the inner setAlpha: it is stored in field w, and the inner drawable is
		// then invalidated.
		drawable.w = alpha;
		drawable.invalidateSelf();
	}


	@Override
	public void setBounds(int left, int top, int right, int bottom)
	{
		super.setBounds(left, top, right, bottom);

		drawable.setBounds(left, top, right, bottom);
	}


	@Override
	public void setBounds(Rect bounds)
	{
		super.setBounds(bounds);

		drawable.setBounds(bounds);
	}


	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		drawable.setColorFilter(colorFilter);
	}


	@Override
	public void load()
	{
		// The constructor's width and height go to loadLottie, while getWidth and getHeight report
		// the loaded object's own size.
		this.drawable = loader.loadLottie(source, width, height);

	}


	public LottieDrawable(String source, int width, int height, AppContext host)
	{
		super(source, width, height, host);
	}


	@Override
	public void seekTo(float time)
	{
		drawable.c(time);
	}


	@Override
	public void draw(Canvas canvas)
	{
		drawable.draw(canvas);
	}

}
