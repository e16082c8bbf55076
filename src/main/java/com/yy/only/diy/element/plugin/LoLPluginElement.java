/*
 * Shows a bitmap, a drawable resource by default, inside a LoLView and lets the user drag it with
 * its own touch handling rather than the shared translation. onInterceptTouchEvent starts a drag
 * on a down event inside the element view, moves the view offsets (measured from the stage centre)
 * on each move while clamping the whole view inside restrict bounds, and on up in the apply state
 * may open an achievement popup. The content is sized to 30% of the stage width with the bitmap's
 * aspect ratio, only once a stage exists. save registers the bitmap with the BitmapKeyRegistry and
 * stores the returned key, which restore passes back to the bitmap loader. LoLView draws the
 * package-visible mImage field directly.
 */
package com.yy.only.diy.element.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yy.only.beauty2.R;
import com.yy.only.diy.Element;
import com.yy.only.diy.ElementView;
import com.yy.only.diy.ElementViewContainer;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.LolPluginElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.view.LolAchievementPopupWindow;

import java.util.Map;
import java.util.Set;

public class LoLPluginElement extends Element implements ElementViewContainer.TouchEventHandler {
    private LoLView mContentView;

    /**
     * Read directly by LoLView.onDraw, so replacing it must go through setDefaultImage to resize
     * the view and mark the element modified.
     */
    Bitmap mImage;
    private Path mPath;
    private RectF mPathBounds = new RectF();
    /**
     * Null until restrictInBounds is called or the first drag move, which then defaults it to the
     * full stage rectangle.
     */
    private Rect mRestrictBounds;
    private int mPlayerNameConfigIndex = -1;
    private int mPlayerLogoConfigIndex = -1;

    // Drag element
    private boolean mDragStart = false;
    /**
     * Set once the pointer has travelled more than 20 px from the down point; it blocks the popup
     * on release but does not delay the drag itself.
     */
    private boolean mDidMoveElement = false;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private float mInitialX = 0f;
    private float mInitialY = 0f;
    private float mInitialOffsetH = 0f;
    private float mInitialOffsetV = 0f;
    /**
     * Flipped on every up event, so the popup can only appear on alternate releases.
     */
    private boolean isNeedShowPopupWindow = true;
    /**
     * Reused on each move so clamping does not allocate a new Rect per event.
     */
    private Rect mTmpBounds = new Rect();


    public LoLPluginElement(Context context) {
        super(context, 134);
        this.mContentView = new LoLView(this, context);
        setContentView(mContentView);
        mPlayerNameConfigIndex = addConfigButton(R.drawable.lol_edit, Gravity.RIGHT | Gravity.TOP);
        mPlayerLogoConfigIndex = addConfigButton(R.drawable.lol_head, Gravity.RIGHT | Gravity.BOTTOM);
        // If no stage is attached yet, resizeContent returns early and onAttachStage does the
        // sizing later.
        setDefaultImage(BitmapFactory.decodeResource(getResources(), R.drawable.lol_head_2_big));

        setRotatable(false);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRemovable(true);
        setSelectable(true);
    }

    @Override
    public Model save(BitmapKeyRegistry bitmapKeyRegistry, Set<Integer> fontIds) {
        LolPluginElementModel model = new LolPluginElementModel();
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());
        // The returned key is what restore later hands to bitmapLoader.getBitmap.
        model.setImagePath(bitmapKeyRegistry.registerBitmap(mImage, AppStorage.newShapedImagePath(),
                true));
        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        LolPluginElementModel m = (LolPluginElementModel) model;
        ViewModelHelper.restoreToView(getElementView(), m, getStage().getWidth(), getStage().getHeight());

        // A missing bitmap keeps the default image set by the constructor.
        Bitmap image = bitmapLoader.getBitmap(m.getImagePath());
        if (image != null) {
            setDefaultImage(image);
        }

        baseRestore(m);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setDefaultImage(Bitmap image) {
        this.mImage = image;
        resizeContent();
        setModified();
    }

    private void resizeContent() {
        final Bitmap bitmap = mImage;
        if (bitmap == null || getStage() == null)
            return;

        final ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        final View view = mContentView;
        // Example: a 1080 px wide stage gives a width of 324; a 200 x 300 bitmap then gives 324 *
        // 300 / 200 = 486 px in height, with integer division truncating any remainder.
        lp.width = (int) (getStage().getWidth() * 0.3f);
        lp.height = lp.width * bitmap.getHeight() / bitmap.getWidth();
        view.setLayoutParams(lp);
        view.requestLayout();
        view.invalidate();
    }

    @Override
    protected void onAttachStage(Stage stage) {
        resizeContent();
    }

    @Override
    public int getZOrder() {
        return 3;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Only the first pointer's coordinates are tested, against the element view's edges
            // with strict comparisons, so a touch exactly on an edge does not start a drag.
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = event.getPointerId(event.getActionIndex());
                final float x = event.getX();
                final float y = event.getY();
                if (x > getElementView().getLeft() && x < getElementView().getRight() && y > getElementView().getTop() && y < getElementView().getBottom()) {
                    mDragStart = true;
                    mDidMoveElement = false;
                    // Remember where we started (for dragging)
                    mDidMoveElement = false;
                    mInitialX = x;
                    mInitialY = y;
                    // Offsets are saved so that each move is applied as the total movement since
                    // the down event, not as a step from the last move.
                    mInitialOffsetH = getElementView().getOffsetH();
                    mInitialOffsetV = getElementView().getOffsetV();
                } else {
                    mDragStart = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDragStart && mActivePointerId != MotionEvent.INVALID_POINTER_ID) {
                    final float x = event.getX(event.findPointerIndex(mActivePointerId));
                    final float y = event.getY(event.findPointerIndex(mActivePointerId));

                    ElementView elementView = getElementView();
                    if (!mDidMoveElement) {
                        // Compares squared distance with 400 (20 squared) to avoid a square root.
                        if ((x - mInitialX) * (x - mInitialX) + (y - mInitialY) * (y - mInitialY) > 400.0f) {
                            mDidMoveElement = true;
                        }
                    }

                    // Yields the view's centre in stage coordinates. Example: stage width 1080,
                    // initial offset 100 and a 50 px move give 540 + 100 + 50 = 690.
                    int left = (int) (getStage().getWidth() / 2 + mInitialOffsetH + (x - mInitialX));
                    int top = (int) (getStage().getHeight() / 2 + mInitialOffsetV + (y - mInitialY));

                    if (mRestrictBounds == null) {
                        mRestrictBounds = new Rect(0, 0, getStage().getWidth(), getStage().getHeight());
                    }

                    // Copies into the scratch rectangle so mRestrictBounds itself is not shrunk by
                    // the inset.
                    mTmpBounds.set(mRestrictBounds);
                    // Insetting by half the view's size turns a limit on the view's edges into a
                    // limit on its centre. With a 300 px wide view and bounds 0 to 1080, the
                    // centre must stay between 150 and 930, so 690 passes unchanged and the new
                    // offset is 690 - 540 = 150.
                    mTmpBounds.inset(elementView.getWidth() / 2, elementView.getHeight() / 2);
                    left = Math.min(Math.max(mTmpBounds.left, left), mTmpBounds.right);
                    top = Math.min(Math.max(mTmpBounds.top, top), mTmpBounds.bottom);

                    elementView.setOffsetH(left - getStage().getWidth() / 2);
                    elementView.setOffsetV(top - getStage().getHeight() / 2);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mDragStart = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                // The popup needs the apply state, a release without a real move and the
                // alternating flag all at once.
                if (getStage().getState() == Stage.STATE_APPLY && !mDidMoveElement && isNeedShowPopupWindow) {
                    new LolAchievementPopupWindow().showPopup(getContext(), this);
                }
                // The popup is shown on every other UP event
                isNeedShowPopupWindow = !isNeedShowPopupWindow;
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                mDragStart = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
            }
            break;
            // Lifting the tracked pointer ends the drag; control is not handed over to another
            // pointer still down.
            case MotionEvent.ACTION_POINTER_UP: {
                if (mDragStart) {
                    final int pointerIndex = event.getActionIndex();
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (mActivePointerId == pointerId) {
                        mDragStart = false;
                        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                    }
                }
            }
            break;
        }
        // Returns true while a drag is live, including right after a down inside the view.
        return mDragStart;
    }

    @Override
    public ElementViewContainer.TouchEventHandler getTouchEventHandler() {
        return this;
    }

    @Override
    public void warmup(ElementModel model, Map<String, Bitmap> bitmaps) {
        // Seeds the map with the image already in memory under the model's image path, when both
        // the map and the image exist.
        if (bitmaps != null) {
            LolPluginElementModel m = (LolPluginElementModel) model;
            if (mImage != null) {
                bitmaps.put(m.getImagePath(), mImage);
            }
        }
    }

    @Override
    public int getPreferredX(int canvasWidth) {
        // Example: a 1080 x 1920 canvas gives 270 here and -480 from getPreferredY.
        return canvasWidth / 4;
    }

    @Override
    public int getPreferredY(int canvasHeight) {
        return -canvasHeight / 4;
    }

    public void enablePlayerNameEdition() {
        enableConfigButton(mPlayerNameConfigIndex);
    }

    public void disablePlayerNameEdition() {
        disableConfigButton(mPlayerNameConfigIndex);
    }

    public void enablePlayerLogoEdition() {
        enableConfigButton(mPlayerLogoConfigIndex);
    }

    public void disablePlayerLogoEdition() {
        disableConfigButton(mPlayerLogoConfigIndex);
    }

    @Override
    public void restrictInBounds(Rect bounds) {
        // Stores the bounds for later drags, then shifts the offsets so each edge lies inside.
        // Example: a left edge at -20 with bounds.left 0 adds 20 to offsetH. If the view is wider
        // than the bounds, both horizontal corrections apply and add up.
        mRestrictBounds = bounds;
        final ElementView elementView = getElementView();
        int offsetH = elementView.getOffsetH();
        int offsetV = elementView.getOffsetV();
        if (elementView.getLeft() < bounds.left) {
            offsetH += bounds.left - elementView.getLeft();
        }
        if (elementView.getRight() > bounds.right) {
            offsetH -= elementView.getRight() - bounds.right;
        }
        if (elementView.getTop() < bounds.top) {
            offsetV += bounds.top - elementView.getTop();
        }
        if (elementView.getBottom() > bounds.bottom) {
            offsetV -= elementView.getBottom() - bounds.bottom;
        }
        elementView.setOffsetH(offsetH);
        elementView.setOffsetV(offsetV);
    }

    @Override
    public boolean isOperating() {
        // True from a down inside the view until up, cancel or the tracked pointer lifting.
        return mDragStart;
    }
}
