/*
 * Presents one still image as an AnimatedDrawable. load fetches it through the resource loader at
 * the requested size, and drawing, alpha, bounds and filter calls go to that drawable. It reports
 * one frame and zero duration, and seekTo and nextFrame do nothing.
 */
package app.image.node.property.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.AppContext;

public class StaticDrawable extends AnimatedDrawable
{

	public Drawable drawable;

	public StaticDrawable(String source, int width, int height, AppContext host)
	{
		super(source, width, height, host);
	}


	@Override
	public int getHeight()
	{
		// Reports the requested height, not the loaded image's own size; getWidth works the same
		// way.
		return height;
	}


	@Override
	public void seekTo(float time)
	{
	}


	@Override
	public int getWidth()
	{
		return width;
	}


	@Override
	public float getDuration()
	{
		return 0;
	}


	@Override
	public int getFrameCount()
	{
		return 1;
	}


	@Override
	public void draw(Canvas canvas)
	{
		drawable.draw(canvas);
	}


	@Override
	public void load()
	{
		// Runs inside the AnimatedDrawable constructor, which ImageProperty calls on its loader
		// thread.
		drawable = loader.getDrawable(source, width, height);
	}

	@Override
	public void nextFrame()
	{
	}


	@Override
	public int getOpacity()
	{
		return drawable.getOpacity();
	}


	@Override
	public void setAlpha(int alpha)
	{
		drawable.setAlpha(alpha);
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
}
