/*
 * Picks the frame path to show from a list of timed frames and an offset, then hands it to
 * setSource so the inherited lazy loading fetches it.
 */
package app.image.node.property;

import app.watch.engine.scene.Layers;
import watch.resource.ResourceManager;

import java.util.ArrayList;

public class FrameAnimationProperty extends DrawableProperty implements FrameSource
{
	public int offset = 0;
	public int duration = 0;
	public boolean visible = true;
	public final ArrayList<Frame> frames = new ArrayList<>();
	
	
	public FrameAnimationProperty(Layers layers, int width, int height, ResourceManager loader)
	{
		super(layers, "", width, height, loader);
	}


	public void selectFrame()
	{
		// Subtracts each frame's duration from offset until the result goes negative. With
		// durations 100, 200, 300 and offset 250 this selects frame 1; an offset of exactly 100
		// also selects frame 1. setSource clears the drawable even for an unchanged path.
		int index, left = offset;
		
		for (index=0; index < frames.size(); index++)
		{
			left -= frames.get(index).duration;
			if (left < 0) break;
		}
		
		setSource(frames.get(index).path);
	}

	
	public static class Frame {
		public String path;
		public int duration;
		
		public Frame(String path, int duration) {
			this.path = path;
			this.duration = duration;
		}
	}
	
}
