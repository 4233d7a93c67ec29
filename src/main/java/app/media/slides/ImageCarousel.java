/*
 * Steps an image property through its frames one at a time, wrapping from the last frame back to
 * the first. A step happens on each subscribed clock tick and on the trigger named carouselName,
 * but only while active. For ON_VISIBLE carousels, a step also happens on each report of being
 * visible except the first.
 */
package app.media.slides;

import android.util.Log;

import app.AppContext;
import app.image.node.property.FrameAnimationProperty;
import app.image.node.property.FrameSource;
import app.engine.core.time.clock.TimeField;
import app.engine.core.time.clock.TimeValue;

public class ImageCarousel extends VisibilityAwareBase {
    public final FrameSource images;
    public final UpdateTrigger visibility;

    public final String imageName;
    public boolean firstPass = true;

    public ImageCarousel(AppContext ctx, String trigger, String carouselName,
                         FrameSource carouselMedia) {
        super(ctx);
        this.images = carouselMedia;
        this.visibility = UpdateTrigger.valueOf(trigger);
        this.imageName = carouselName;
        ctx.triggers.subscribe(carouselName, this);
        scheduleTick(ctx.updateFrequency, this.visibility);
    }

    public final void showNextImage() {
        Log.i("ImageCarousel", "showNextImage : ");
        FrameAnimationProperty imgMedia = (FrameAnimationProperty) images;
        // For example, with duration 4 the offsets run 0, 1, 2, 3 and then back to 0.
        int next = imgMedia.offset < imgMedia.duration - 1 ? imgMedia.offset + 1 : 0;
        imgMedia.offset = next;
        ((FrameAnimationProperty) images).selectFrame();
    }

    @Override
    public void onTimeEvent(TimeField callback, TimeValue time) {
        // Reached only through onTimeChanged while active, so a hidden carousel does not step on
        // clock ticks.
        this.showNextImage();
    }

    @Override
    public void onTriggerEvent(String name) {
        // Only the trigger whose name equals carouselName steps the image.
        if (name.equals(imageName)) {
            this.showNextImage();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The first time the carousel becomes visible it keeps its current image.
        if (visibility == UpdateTrigger.ON_VISIBLE && visible) {
            if(firstPass)
                firstPass = false;
            else
                showNextImage();
        }
    }
}
