/*
 * Draws one image part of the scene. Each draw walks the node's elements and asks every
 * DrawableProperty for a drawable sized to the node bounds, taking visibility from it as well. A
 * changed drawable, an ImageProperty with redraw set, or a moved owner matrix marks the node
 * dirty. With cached set, the drawable is rendered into the offscreen buffer only on those
 * changes, and the buffer is drawn every frame. Otherwise the drawable is turned into a bitmap and
 * drawn with transform on every frame.
 */
package app.image.node;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.watch.engine.scene.BaseNode;
import app.watchface.engine.scene.Layer;
import app.watch.engine.scene.Layers;
import app.watch.engine.scene.NodeElement;
import app.watch.engine.scene.Renderable;
import app.image.node.property.DrawableProperty;
import app.image.node.property.FrameAnimationProperty;
import app.image.node.property.ImageProperty;

import java.util.Objects;

public class PartImageNode extends BaseNode implements Renderable
{

	/**
	 * Used only when filling the offscreen buffer; the uncached path and the buffer draw use
	 * bufferPaint.
	 */
	public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	public Drawable drawable = null;
	public Matrix matrix = null;
	public boolean visible = true; // for drawable
	public String label = null;
	
	public PartImageNode(Layers layers)
	{
		super(layers);
		
		// The copy of the owner's matrix is compared on each cached draw. With no owner at
		// construction, matrix stays null and owner movement never forces a redraw.
		if (owner != null) matrix = new Matrix(owner.matrix);
	}


	@Override
	public void onUpdate(NodeElement nodeElement)
	{
		// Any element change invalidates the node; the new drawable itself is only resolved on the
		// next draw.
		invalidate(false);
	}


	@Override
	public boolean draw(Canvas canvas, Layer.RenderPass rpass)
	{
		// With several DrawableProperty elements, each one overwrites drawable and visible in
		// turn, so the last one visited decides what is drawn, while any of them can set dirty.
		visitElements((o) -> {
			if (o instanceof DrawableProperty)
			{
				DrawableProperty imageAnimationProperty = (DrawableProperty) o;
				
				Rect bounds = getBounds();
				final Drawable next = imageAnimationProperty.resolveDrawable(bounds.width(), bounds.height());

				if (imageAnimationProperty instanceof FrameAnimationProperty) {
					visible = ((FrameAnimationProperty) imageAnimationProperty).visible;
				} else if (imageAnimationProperty instanceof ImageProperty) {
					visible = ((ImageProperty) imageAnimationProperty).visible;
				}
				
				if (!Objects.equals(drawable, next)) // if drawable is different
				{
					drawable = next;
					
					dirty = true;
				}
				else if (imageAnimationProperty instanceof ImageProperty) {
					if (((ImageProperty)imageAnimationProperty).redraw) {
						dirty = true;
					}
				}
			}

			return true;
		}, Layers::elements);

		// Returning here leaves dirty untouched, so a change made while hidden is still rendered
		// once the part is visible again.
		if (!visible) return true;
		
		// An ImageProperty still loading with no placeholder resolves to null, so nothing is
		// drawn.
		if (drawable == null) 
		{
			return true;
		}
		
		if (cached)
		{
			boolean changedMatrix = (matrix != null) && (!matrix.equals(owner.matrix));
			
			if (dirty || changedMatrix)
			{
				resizeBuffers(canvas.getWidth(), canvas.getHeight());
				layerCanvas.drawBitmap(toBitmap(drawable), transform, paint);
				applyTransform(transform);
				dirty = false; // reset flag
				
				// Syncing the snapshot after the redraw keeps an unmoving owner from forcing a
				// redraw on every later frame.
				if (changedMatrix) matrix.set(owner.matrix);
			}
			
			// transform was already applied when filling the offscreen bitmap, so it is drawn at
			// the origin.
			canvas.drawBitmap(buffer, 0, 0, bufferPaint);
		}
		else canvas.drawBitmap(toBitmap(drawable), transform, bufferPaint);
			
		return true;
	}
	
	
	public final Bitmap toBitmap(Drawable drawable)
	{
		final Rect bounds = getBounds();
		final int width = bounds.width();
		final int height = bounds.height();
		
		
		// A BitmapDrawable whose intrinsic size equals the node bounds is returned as is. Anything
		// else is drawn into a new ARGB_8888 bitmap on each call: with 100x100 bounds, a 200x200
		// bitmap gives a fresh 100x100 copy.
		if ((drawable instanceof BitmapDrawable) && (drawable.getIntrinsicWidth() == width) && (drawable.getIntrinsicHeight() == height)) return ((BitmapDrawable)drawable).getBitmap();
		
		Bitmap cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(cache);
		// setBounds changes the passed drawable itself, so it keeps these bounds after the call.
		drawable.setBounds(new Rect(0, 0, width, height));
		drawable.draw(canvas);

		return cache;
	}
}
