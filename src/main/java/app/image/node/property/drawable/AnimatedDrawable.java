/*
 * Base for the drawables that ImageProperty builds. It stores source, size and host, runs the
 * subclass's load() in the constructor, then logs the loaded size, frame count and duration.
 */
package app.image.node.property.drawable;

import android.graphics.drawable.Drawable;
import android.util.Log;

import app.AppContext;
import watch.resource.ResourceManager;

abstract public class AnimatedDrawable extends Drawable
{

	public static final String tag = AnimatedDrawable.class.getSimpleName();
	public String source;
	public AppContext host;
	public ResourceManager loader;
	public int width;
	public int height;

	public AnimatedDrawable(String source, int width, int height, AppContext host)
	{
		this.source = source;
		this.host = host;
		this.loader = host.resourceManager;
		this.width = width;
		this.height = height;

		// load() runs inside this constructor, after host and loader are set but before subclass
		// field initializers. Any subclass field set in load() must have no initializer, or it is
		// reset afterwards.
		load();

		Log.i(tag, getClass().getSimpleName() + " : " + source + " (" + getWidth() + "x" + getHeight() + ", #:" + getFrameCount() + ", " + getDuration() + "ms)");
	}


	abstract public int getHeight();
	abstract public void seekTo(float time);
	abstract public int getWidth();
	abstract public float getDuration();
	abstract public int getFrameCount();
	abstract public void load();
	abstract public void nextFrame();
}
