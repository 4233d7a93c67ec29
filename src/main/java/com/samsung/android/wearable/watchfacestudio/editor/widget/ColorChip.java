/*
 * Lays out one image chip per color entry around a center view, turns the whole ring of chips, and
 * scales and fades each chip by its angular distance from the current rotation. setItems must run
 * first: it fills dataItems, creates a chip for each entry in the window, and turns the root so
 * the focused chip sits at the reference angle. rotate then turns the root layout and
 * counter-turns every chip image so the images keep their on-screen orientation. It also
 * recomputes scale and alpha, and trims or extends chipViews when the selection moves. chipViews
 * is kept sorted by data position, lowest first, and each chip's baseAngle falls by itemStep per
 * position.
 */
package com.samsung.android.wearable.watchfacestudio.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.b.l.a.a_2;
import b.g.c.d_2;

import app.editor.model.ColorEntry;
import app.editor.res.Dimens;
import app.editor.res.Drawables;
import app.editor.res.Ids;
import app.editor.res.Layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 중심 뷰(ColorChipCenter)를 기준으로 색상 칩을 원형으로 배치하고, 회전에 따라 크기와 투명도를 조절하는 뷰.
 setItems(List<ColorEntry> data, int selectedIndex)
 */
public class ColorChip extends ConstraintLayout {

    /**
     * Number of data positions on each side of the selection that get chips; setItems overwrites
     * it with the list size.
     */
    public int visibleRange = 4;

    /**
     * Distance in pixels from the center view at which chips are placed, set by computeRadius.
     */
    public int radius;

    public int rotationOffset = 90; // ui 적으로 90도 회전 되어있다.

    public float itemStep = 10.5f; // View 간 간격, 이것을 기준으로 회전 각도가 계산됨

    /**
     * Copy of the entries passed to setItems; chip positions index into this list.
     */
    public final ArrayList<ColorEntry> dataItems = new ArrayList<>();

    /**
     * Live chips, ordered by data position so index 0 is the lowest position and the last element
     * the highest; rotate relies on that order to extend either end.
     */
    public final ArrayList<ColorItem> chipViews = new ArrayList<>();

    public final d_2 constraintSet = new d_2();

    public final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    public final View centerView;

    public final ConstraintLayout rootLayout;

    /**
     * Data position of the centered chip; stays -1 until setItems accepts a focus, and while it is
     * -1 rotate returns at once because no chip has that position.
     */
    public int selectedIndex = -1;


    /**
     * Each constructor inflates the layout before looking up the center and root views, since both
     * ids come from that layout, and then derives the radius.
     */
    public ColorChip(Context context) {
        super(context);
        inflate(context, Layout.color_chip_layout, this);
        centerView = findViewById(Ids.ColorChipCenter);
        rootLayout = (ConstraintLayout) findViewById(Ids.ColorChipRootConstraint);
        computeRadius();
    }

    public ColorChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, Layout.color_chip_layout, this);
        centerView = findViewById(Ids.ColorChipCenter);
        rootLayout = (ConstraintLayout) findViewById(Ids.ColorChipRootConstraint);
        computeRadius();
    }

    public ColorChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, Layout.color_chip_layout, this);
        centerView = findViewById(Ids.ColorChipCenter);
        rootLayout = (ConstraintLayout) findViewById(Ids.ColorChipRootConstraint);
        computeRadius();
    }

    /**
     * Takes half the screen width and subtracts the dot size and outer margin, so a chip at this
     * radius stays inside the screen edge.
     */
    public final void computeRadius() {
        radius = (displayMetrics.widthPixels / 2)-getResources().getDimensionPixelSize(Dimens.colorchip_dot_size)-
                getResources().getDimensionPixelSize(Dimens.colorchip_outside_margin);
    }

    /**
     * Reports the rotation of the inner root layout, which is what setItems and rotate turn, not
     * the rotation of this view itself.
     */
    @Override
    public float getRotation() {
        return rootLayout.getRotation();
    }

    /**
     * Holds one chip's image view together with its data position, placement angle, fixed
     * baseAngle and the scale and alpha last applied.
     */
    public final class ColorItem {
        //visible 시작 각도를 현재 카메라 각도로 정의하고, item을 추가할때는 현재 visible아이템의 최소, 최대 인덱스 + 1 부터 +- 1한다.
        public final ImageView imageView;
        public int position; //데이터 인덱스
        public float angle;
        public float baseAngle; // 현재 회전 각도에서 보정이 되지 않은 화면 고정 각도
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;
        public float alpha = 1.0f;

        /**
         * Used when the entry has no color code: the drawable id is shown as given, and the size
         * is capped by the chip width and height dimensions.
         */
        public ColorItem(Context context, int id, int offset, float baseAngle) {
            this.baseAngle = baseAngle;
            imageView = new ImageView(context);
            imageView.setImageDrawable(a_2.b(context, id));
            imageView.setAdjustViewBounds(true);
            imageView.setId(View.generateViewId());
            imageView.setScaleX(scaleX);
            imageView.setScaleY(scaleY);
            imageView.setAlpha(alpha);
            int maxWidth = (int) getResources().getDimension(Dimens.colorchip_width);
            int maxHeight = (int) getResources().getDimension(Dimens.colorchip_height);
            imageView.setMaxWidth(maxWidth);
            imageView.setMaxHeight(maxHeight);
        }

        // 각각의 아이템 상태 관리
        public ColorItem(Context context, int id, int offset, String colorCode, float baseAngle) {
            this.baseAngle = baseAngle;
            imageView = new ImageView(context);

            // Decodes the base drawable and draws it into a new bitmap of the same size and
            // config; SRC_IN keeps the source's shape and alpha but replaces its color with
            // colorCode.
            Bitmap src = BitmapFactory.decodeResource(context.getResources(), id); // 기존 drawable
            Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
            Canvas bitmapCanvas = new Canvas(dest);
            Paint paint = new Paint();
            // Color.parseColor throws IllegalArgumentException when colorCode is not a color
            // string it can parse, so a bad code in an entry aborts addChip.
            paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode),
                    PorterDuff.Mode.SRC_IN));
            bitmapCanvas.drawBitmap(src, new Matrix(), paint);
            // The selection line bitmap is drawn untinted at the top-left corner, over the tinted
            // chip.
            Bitmap dst = BitmapFactory.decodeResource(context.getResources(), Drawables.customize_common_select_color_line);
            bitmapCanvas.drawBitmap(dst, 0, 0, null);

            imageView.setImageBitmap(dest);
            imageView.setAdjustViewBounds(true);
            imageView.setId(View.generateViewId());
            imageView.setScaleX(scaleX);
            imageView.setScaleY(scaleY);
            imageView.setAlpha(alpha);
            int maxWidth = (int) getResources().getDimension(Dimens.colorchip_width);
            int maxHeight = (int) getResources().getDimension(Dimens.colorchip_height);
            imageView.setMaxWidth(maxWidth);
            imageView.setMaxHeight(maxHeight);
        }

        /**
         * Keeps the stored alpha and the view's alpha in step.
         */
        public void setAlpha(float alpha) {
            this.alpha = alpha;
            imageView.setAlpha(alpha);
        }
    }

    /**
     * Builds one chip, places it at radius from the center view with the given angle, and stores
     * it in chipViews at idx, or appends it when idx is at or past the end.
     */
    public void addChip(int idx, int id, int position, float targetAngle, float alpha, float angle, float rotation) {
        // Rounds to two decimals, so 31.456 becomes 31.46.
        angle = Math.round(angle * 100) / 100f;

        ColorItem colorItem;
        // An entry with a color code gets a tinted copy of the drawable; otherwise the drawable is
        // used as is.
        if(dataItems.get(position).colorCode != null) {
            colorItem = new ColorItem(getContext(), id, idx, dataItems.get(position).colorCode, targetAngle);
        }else {
            colorItem = new ColorItem(getContext(), id, idx, targetAngle);
        }

        colorItem.position = position;
        colorItem.angle = angle;

        float delta = Math.abs(colorItem.baseAngle-rootLayout.getRotation()); // 기준 각도와 현재 회전 각도 비교.
        // Scale drops by 0.0142 per degree between the chip's baseAngle and the root rotation; one
        // step of 10.5 gives 0.8509 and three steps give about 0.553.
        float deltaScale = 1 - delta * 0.100f * 0.142f;
        colorItem.scaleX = deltaScale;
        colorItem.imageView.setScaleX(deltaScale);
        colorItem.scaleY = deltaScale;
        colorItem.imageView.setScaleY(deltaScale);

        // The caller passes the negated root rotation here, so the chip image cancels the turn of
        // the root layout.
        colorItem.imageView.setRotation(rotation);
        colorItem.alpha = alpha;
        colorItem.imageView.setAlpha(alpha);

        // The view has to be in rootLayout before the constraint set is built from it and applied
        // with the new chip's position.
        rootLayout.addView(colorItem.imageView); // 뷰 추가 하고
        constraintSet.b(rootLayout);
        constraintSet.a(colorItem.imageView.getId(), centerView.getId(), radius, colorItem.angle);
        constraintSet.a(rootLayout);
        // Callers pass 0 to prepend a lower position and chipViews.size() to append a higher one,
        // which keeps the list sorted by position.
        if (idx >= chipViews.size()) {
            chipViews.add(colorItem);
        }else{
            chipViews.add(idx, colorItem);
        }
    }

    /**
     * Linear search that returns the first chip with the given data position, or logs an error and
     * returns null when no chip has it.
     */
    public ColorItem findChipByPosition(int pos) {
        ColorItem item = null;

        for(int i=0 ; i< chipViews.size() ; i++) {
            ColorItem candidate = chipViews.get(i);
            if(candidate.position == pos) {
                item = candidate;
                break;
            }
        }
        
        if(item == null) { // not found
            Log.e("ColorChip", "item is null for pos " + pos + "!! mItem.size():" + chipViews.size());
        }
        return item;
    }

    /**
     * Turns the ring by alpha item steps, or when coord is set by whatever puts currentIndex's
     * chip at the reference angle. It then refreshes each chip's scale, rotation and fade, and
     * moves the selection to currentIndex.
     */
    public void rotate(int currentIndex, float alpha, boolean coord){
        // Rounded to two decimals; the alpha parameter is then reused below as scratch for each
        // chip's fade value.
        float angle = Math.round(alpha*100) / 100f;
        ColorItem centerItem = findChipByPosition(selectedIndex);
        if (centerItem == null)
            return;

        float curRotation = rootLayout.getRotation();
        // In the plain branch a step count of 2 turns the root by 21 degrees; the sign of alpha
        // sets the direction.
        float offset = Math.round(itemStep * angle * 100) / 100f;
        float currentRotation;
        // Both coord branches turn the root by -offset onto the target chip's baseAngle, so the
        // chips below turn back by +offset.
        if(coord){
            if(alpha < 0){
                offset = Math.round((curRotation - findChipByPosition(currentIndex).baseAngle) * 100) / 100f;

                currentRotation = Math.round((rootLayout.getRotation()-offset) * 100) / 100f;
            }else{
                offset = Math.round((curRotation - findChipByPosition(currentIndex).baseAngle) * 100) / 100f;

                currentRotation = Math.round((rootLayout.getRotation()-offset) * 100) / 100f;
            }
        }else {
            currentRotation = Math.round((rootLayout.getRotation() - offset) * 100) / 100f;
        }
        rootLayout.setRotation(currentRotation);
        float rotation = rootLayout.getRotation();
        // Full-alpha window of three steps (31.5 degrees) on each side of the rotation, rounded to
        // whole degrees: at rotation 0 it runs from -31 to 32.
        float maxAlpha = Math.round(rotation+31.5f);
        float minAlpha = Math.round(rotation-31.5f);

        // The loop covers chips around the previous selection; selectedIndex is only updated
        // further down.
        int dataIndex = selectedIndex;
        int minDataIdx = dataIndex-visibleRange;
        int maxDataIdx = dataIndex+visibleRange;

        if(minDataIdx < 0)
            minDataIdx = 0;

        if(maxDataIdx >= dataItems.size())
            maxDataIdx = dataItems.size()-1;

        for(int i=minDataIdx ; i <= maxDataIdx ; i++){

            ColorItem item = findChipByPosition(i);

            float scale = 0.0f;

            // Same distance-based scale as addChip, measured against the new root rotation.
            float deltaScale = 1 - Math.abs(item.baseAngle - rotation) * 0.100f * 0.142f;
            item.scaleX = deltaScale;
            item.imageView.setScaleX(deltaScale);
            item.scaleY = deltaScale;
            item.imageView.setScaleY(deltaScale);

            // The root turns by -offset and each chip image by +offset, so chips keep their
            // on-screen orientation.
            item.imageView.setRotation(item.imageView.getRotation()+offset);

            // Past the window edge a chip fades linearly over half a step; at rotation 0 a chip at
            // -31.5 lies 0.5 beyond -31, so scale is 0.048 and alpha 0.905, and anything 5.25 or
            // more degrees out gets alpha 0.
            if(item.baseAngle > maxAlpha){ //for max
                float delta = Math.abs(item.baseAngle - maxAlpha);

                scale = Math.abs(delta / 10.5f); //scale 정상 (0.5dp: 0.0f)
                if(scale <= 0.5f){
                    alpha = 1 - (scale*2);
                }else{
                    alpha = 0.0f;
                }

                item.setAlpha(alpha);
            }else if(item.baseAngle < minAlpha){ // for min
                float delta = Math.abs(item.baseAngle - minAlpha);
                scale = Math.abs(delta / 10.5f); //scale 0.1dp: 0.0f
                if(scale <= 0.5f){
                    alpha = 1 - (scale*2);
                }else{
                    alpha = 0.0f;
                }

                item.setAlpha(alpha);
            }else{
                item.setAlpha(1.0f);
            }
        }

        // Extra work happens only when the selection actually moves: chips outside the window are
        // dropped and missing ones are added.
        if(selectedIndex != currentIndex) {

            selectedIndex = currentIndex;

            ColorItem selectedItem = findChipByPosition(selectedIndex);
            if (selectedItem != null) {
                float centerAngle = selectedItem.baseAngle;

                Iterator<ColorItem> toIterator = chipViews.iterator();
                while(toIterator.hasNext()){
                    ColorItem item = toIterator.next();

                    float delta;
                    if(item.position <= selectedIndex)
                        delta = centerAngle - item.baseAngle;
                    else
                        delta = item.baseAngle - centerAngle;

                    // The test uses the absolute gap, so on either side a chip more than
                    // visibleRange steps from the new center is removed from both chipViews and
                    // rootLayout; the selected chip itself always stays, so chipViews is not left
                    // empty.
                    if(Math.abs(delta) > visibleRange*10.5f) {
                        toIterator.remove();
                        rootLayout.removeView(item.imageView);
                        constraintSet.b(rootLayout);
                        constraintSet.a(rootLayout);
                    }
                }
            }

            // Recomputes the data window around the new selection, clamped to the list bounds.
            selectedItem = findChipByPosition(selectedIndex);
            if (selectedItem != null) {
                int currentPosition = selectedItem.position;
                int firstIndex = currentPosition-visibleRange;
                int lastIndex = currentPosition+visibleRange;

                if(firstIndex < 0)
                    firstIndex = 0;

                if(lastIndex >= dataItems.size())
                    lastIndex = dataItems.size()-1;

                // Because chipViews is sorted, index 0 holds the lowest position and the last
                // index the highest.
                ColorItem lastItem = chipViews.get(0);
                ColorItem nextItem = chipViews.get(chipViews.size() - 1);

                // Prepends chips one position lower until the lowest chip reaches firstIndex; each
                // new chip sits one step further along, with baseAngle +10.5 and angle -10.5.
                if(firstIndex < lastItem.position && firstIndex != currentPosition){
                    while(firstIndex < lastItem.position){
                        int position = lastItem.position-1;
                        int drawableId = dataItems.get(position).drawableId;

                        float targetAngle = lastItem.baseAngle;

                        // New chips start invisible and counter-rotated against the root; the next
                        // rotate call sets their real alpha.
                        addChip(0, drawableId, position, targetAngle + 10.5f, 0.0f,  lastItem.angle - 10.5f, -rootLayout.getRotation());

                        lastItem = chipViews.get(0);
                    }
                    // After filling the low end the method returns, so the high end is not
                    // extended in the same call.
                    return;
                }

                // Appends chips one position higher until the highest chip reaches lastIndex, with
                // baseAngle -10.5 and angle +10.5 per step.
                if(lastIndex > nextItem.position && lastIndex != currentPosition){
                    while(lastIndex > nextItem.position){
                        int position = nextItem.position+1;
                        int drawableId = dataItems.get(position).drawableId;

                        float targetAngle = nextItem.baseAngle;

                        addChip(chipViews.size(), drawableId, position, targetAngle - 10.5f, 0.0f,  nextItem.angle + 10.5f, -rootLayout.getRotation());
                        nextItem = chipViews.get(chipViews.size() - 1);
                    }
                }
            }
        }
    }

    /**
     * Replaces all data and chips and rebuilds the ring around focusPosition; an out-of-range
     * focus, including any focus on an empty list, only logs and leaves the current state
     * unchanged.
     */
    public void setItems(List<ColorEntry> dataItem, int focusPosition ) {
        if(focusPosition < 0 || focusPosition >= dataItem.size()){
            Log.e("ColorChip", "invalid focusCnt");
            return;
        }

        // With visibleRange equal to the list size, the clamped window below always spans the
        // whole list, so every entry gets a chip.
        visibleRange = dataItem.size();

        dataItems.clear();
        dataItems.addAll(dataItem);
        // Old chip views are removed and the rotation reset so that repeated calls start from the
        // same state.
        for (ColorItem chip : chipViews) rootLayout.removeView(chip.imageView);
        chipViews.clear();
        rootLayout.setRotation(0);

        selectedIndex = focusPosition;
        int dataIndex = selectedIndex;

        int minDataIdx = dataIndex-visibleRange;
        int maxDataIdx = dataIndex+visibleRange;

        if(minDataIdx < 0)
            minDataIdx = 0;

        if(maxDataIdx >= dataItems.size())
            maxDataIdx = dataItems.size()-1;

        // Counts the items before the focus; it equals the focus index here because minDataIdx
        // clamps to 0.
        int centerMinVal = Math.abs(selectedIndex - minDataIdx);

        // Turns the wheel back by one itemStep per item before the focus. With focus 3, rotation
        // drops by 31.5, which lands on the focus chip's baseAngle of -31.5.
        float offset = Math.round(itemStep * centerMinVal * 100) / 100f;
        float angle = rootLayout.getRotation()-offset;
        rootLayout.setRotation(angle);

        // Chips are appended in position order, so the k-th chip created gets baseAngle -10.5k and
        // placement angle 10.5k + 90.
        for(int i=minDataIdx ; i <= maxDataIdx ; i++) {
            float alpha = 1.0f;

            // Items four or more steps from the focus start hidden.
            if(i <= selectedIndex - 4 || i >= selectedIndex + 4)
                alpha = 0.0f;

            int id = dataItems.get(i).drawableId;
            // The focus chip at index 3 gets -31.5, which matches the root rotation set above, so
            // it scales to 1.0.
            float targetAngle = Math.round((-itemStep*chipViews.size()) * 100) / 100f;
            float chipAngle = (chipViews.size()* itemStep) + rotationOffset;
            float curRotation = rootLayout.getRotation();
            // Each chip is turned by the opposite of the root rotation, so its image appears
            // upright while the ring is turned.
            float rotation = -curRotation;
            addChip(chipViews.size(), id, i, targetAngle, alpha, chipAngle, rotation);
        }
    }
}
