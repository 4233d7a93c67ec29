/*
 * Holds a drawable that is loaded lazily from source through a ResourceManager and reloaded when
 * the source changes or a caller asks for another size. Nodes read it through resolveDrawable, and
 * setSource and setDrawable notify the node of changes.
 */
package app.image.node.property;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.watch.engine.scene.Layers;
import app.watch.engine.scene.NodeElement;
import watch.resource.ResourceManager;

import java.util.Objects;

public class DrawableProperty extends NodeElement
{
	public final Rect bounds;
	public final ResourceManager loader;
	public String source;
	public Drawable drawable = null;
	
	public DrawableProperty(Layers layers, String source, int width, int height, ResourceManager loader)
	{
		super(layers);

		bounds = new Rect(0, 0, width, height);
		this.loader = loader;
		this.source = source;
		setSource(this.source);
	}


	public Drawable resolveDrawable(int width, int height)
	{
		// An empty source never loads, so whatever drawable is held, for example one from
		// setDrawable, is returned. bounds is resized before loading, so after a failed load the
		// same size is retried only while drawable is null.
		if (!source.isEmpty() && ((drawable == null) || sizeChanged(width, height)))
		{
			bounds.right = width;
			bounds.bottom = height;
			
			try {
				drawable = loader.getDrawable(source, bounds.width(), bounds.height());
				if (drawable != null) drawable.setBounds(bounds);
			} catch (Exception e) {e.printStackTrace();}
		}

		return drawable;
	}


	public void setDrawable(Drawable drawable)
	{
		if (!Objects.equals(this.drawable, drawable))
		{
			this.drawable = drawable;
			if (this.drawable != null) this.drawable.setBounds(bounds);
			notifyChanged();			
		}
	}


	public void setSource(String source)
	{
		if (source != null)
		{
			this.source = source;
			
			// Clearing drawable makes the next resolveDrawable load the new source. A null source
			// is ignored.
			drawable = null;
			notifyChanged();
		}
	}

	
	public boolean sizeChanged(int width, int height)
	{
		return (width != bounds.width()) || (height != bounds.height());
	}
	
}
