/*
 * Builds the drawable class chosen by ImageType on a background thread and exposes it as the
 * drawable for PartImageNode. The placeholder and fallback are loaded synchronously in the
 * constructor. Until the animation exists, resolveDrawable returns the placeholder, and
 * useFallback switches to the fallback. Listeners get LOADING_STARTED, then LOADING_DONE or
 * LOADING_FAILED, all posted to the main looper.
 */
package app.image.node.property;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.AppContext;
import app.watch.engine.scene.Layers;
import app.image.node.property.drawable.AnimatedDrawable;
import app.image.node.property.drawable.GifDrawable;
import app.image.node.property.drawable.LottieDrawable;
import app.image.node.property.drawable.StaticDrawable;
import app.image.node.property.drawable.WebpDrawable;
import watch.resource.ResourceManager;

import java.util.ArrayList;

public class ImageProperty extends DrawableProperty implements ImageTag
{
	public final ResourceManager resources;
	public final Drawable placeholder;
	public final Drawable fallback;
	/**
	 * volatile because the loader thread writes it while draws read it through resolveDrawable.
	 */
	public volatile AnimatedDrawable animation;
	public final ArrayList<ImageListener> listeners;
	public boolean visible = true;

	/**
	 * Read by PartImageNode: while true, the node is re-rendered even when the drawable is
	 * unchanged.
	 */
	public boolean redraw = false;

	public boolean useFallback = false;

	// While set, the placeholder is shown in place of the animation.
	public boolean showThumbnail = false;
	
	public boolean loaded;
	
	public ImageProperty(Layers layers, String source, String type, String placeholderSource, String fallbackSource, int width, int height, AppContext host)
	{
		super(layers, source, width, height, host.resourceManager);
		
		listeners = new ArrayList<>();
		loaded = false;
		
		resources = host.resourceManager;
		
		placeholder = (placeholderSource == null || placeholderSource.isEmpty()) ? null : resources.getDrawable(placeholderSource, width, height);
		fallback = (fallbackSource == null || fallbackSource.isEmpty()) ? null : resources.getDrawable(fallbackSource, width, height);

		// All callbacks go through this main-looper Handler, so setDrawable and the listeners run
		// on the main thread, not the loader thread.
		Handler handler = new Handler(Looper.getMainLooper());

		(new Thread(() -> {

		handler.post(() -> notifyListeners(ImageListener.LoadState.LOADING_STARTED));

			try {
				// An unknown or null type name makes valueOf throw, which lands in the catch and
				// ends in LOADING_FAILED.
				ImageType imageType = ImageType.valueOf(type);

				switch (imageType) {
				case WEBP:
					animation = new WebpDrawable(source, width, height, host);
					break;
				case AGIF:
					animation = new GifDrawable(source, width, height, host);
					break;
				case LOTTIE:
					animation = new LottieDrawable(source, width, height, host);
					break;
				case IMAGE:
				default:
					animation = new StaticDrawable(source, width, height, host);
					break;
				}
				
				this.loaded = true;
			} catch (Exception ex) {
				Log.w("Watch:ImageAnimationProperty", "Failed to async load : " +source);
				this.loaded = false;
			}

			// After a failure animation is still null, so setDrawable(null) changes nothing and
			// resolveDrawable keeps returning the placeholder.
			handler.post(() -> {
				setDrawable(animation);
				notifyListeners(this.loaded? ImageListener.LoadState.LOADING_DONE : ImageListener.LoadState.LOADING_FAILED);
			});
		})).start();
	}


	@Override
	public Drawable resolveDrawable(int width, int height)
	{
		if ((useFallback) && (fallback != null)) return fallback;
		
		if ((animation == null) || showThumbnail) return placeholder;

		// sizeChanged compares against bounds, which stays at the constructor size here, so every
		// call with a different size resets the animation's bounds.
		if (sizeChanged(width, height) && (animation != null)) animation.setBounds(0, 0, width, height);
		
		return animation;
	}


	public void refresh()
	{
		notifyChanged();
	}


	public final void notifyListeners(ImageListener.LoadState state)
	{
		for (ImageListener listener : listeners) listener.onLoadStateChanged(this, state);
	}

	
	public enum ImageType
	{
		IMAGE, AGIF, WEBP, LOTTIE
	}
}
