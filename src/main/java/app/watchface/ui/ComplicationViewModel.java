/*
 * Keeps a single View in viewData for the configuration screen and builds it in one of two ways.
 * loadFocusDial makes an ImageView of the focus dial tinted with the primary colour, and
 * loadComplications makes a view that strokes every complication in that colour. Each builder
 * hands its view to viewData.a. getView reads viewData.e back, giving null when it holds
 * LiveData.j.
 */
package app.watchface.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import b.o.p;
import b.o.v;

import app.watchface.ui.complication.ComplicationItem;
import app.watchface.engine.res.AttrRes;
import app.watchface.engine.res.DimenRes;
import app.watchface.engine.res.DrawableRes;

import java.util.List;

public class ComplicationViewModel extends v {
    public p<View> viewData = new p<>();

    public View getView() {
        Object value = viewData.e;
        return (View) (value == LiveData.j ? null : value);
    }

    @SuppressLint({"UseCompatLoadingForDrawables"})
    public void loadFocusDial(Context context) {
        ImageView v = new ImageView(context);
        v.setImageDrawable(context.getDrawable(DrawableRes.focus_dial_01));
        // MULTIPLY tints the drawable: each pixel is multiplied by the primary colour, so white
        // parts take the colour and transparent parts stay transparent.
        v.setColorFilter(context.getResources().getColor(AttrRes.colorPrimary, null), PorterDuff.Mode.MULTIPLY);
        viewData.a(v);
    }

    public void loadComplications(Context context, final List<ComplicationItem> list) {
        viewData.a(new View(context) {
            public Bitmap bitmap = null;

            @Override
            public void onDraw(Canvas canvas) {
                // The bitmap is painted once, at the view's size during its first onDraw, and
                // reused by every later draw.
                if (this.bitmap == null) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(getResources().getColor(AttrRes.colorPrimary, null));
                    paint.setStyle(Paint.Style.STROKE);
                    TypedValue typedValue = new TypedValue();
                    // The stroke width is read as a raw float resource through TypedValue, without
                    // resolving references.
                    getResources().getValue(DimenRes.complication_stroke, typedValue, false);
                    paint.setStrokeWidth(typedValue.getFloat());
                    this.bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas(this.bitmap);
                    for (ComplicationItem complicationItem : list) {
                        complicationItem.draw(canvas2, paint, -1.0f);
                    }
                }
                canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
            }
        });
    }
}
