/*
 * Implements a drag-to-unlock lock element: the user presses inside the element's view and drags
 * it, and once it has moved far enough from where the gesture began, the source image is swapped
 * for the destination image. Releasing then reports completion to the lock listener, while any
 * other ending animates the view back to its starting offset. Source and destination each have an
 * image mode and a photo mode, and the boolean flags decide which setters take effect. save and
 * restore copy every field through DragLockElementModel. Outside edit state, restore replaces both
 * drawables with pressed-state glow drawables after the next layout.
 */
package com.yy.only.diy.element.lock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.diy.ElementView;
import com.yy.only.diy.ElementViewContainer;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.DragLockElementModel;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.ShapedBitmapDrawable;
import com.yy.only.utils.SvgPathParser;

import java.util.Map;
import java.util.Set;

/**
 * 拖动密码，拖动source到足够远处即完成输入。
 */
public class DragLockElement extends LockElement implements ElementViewContainer.TouchEventHandler {

    /**
     * The source and destination pairs mirror each other: the layout holds the image view and its
     * title, and only one layout is visible while unlocking.
     */
    private ImageView mSourceImageView;
    private ImageView mDestImageView;
    private LinearLayout mSourceLayout;
    private LinearLayout mDestLayout;
    private TextView mSourceTitle;
    private TextView mDestTitle;

    /**
     * The border width and color apply only in photo mode; their setters ignore calls unless the
     * matching IsPhoto flag is set.
     */
    private float mSourceBorderWidth = 1.0f;
    private int mSourceBorderColor = Color.WHITE;
    private float mDestBorderWidth = 1.0f;
    private int mDestBorderColor = Color.WHITE;

    private Bitmap mSourceImage;
    private Bitmap mDestImage;
    private String mSourceMaskPathString;
    private String mDestMaskPathString;
    /**
     * Mono images are tinted with mSourceColor or mDestColor. Photo mode forces Mono off and the
     * color to transparent, so at most one of IsPhoto and Mono is true for each side.
     */
    private boolean mSourceMono, mDestMono;
    private boolean mSourceIsPhoto, mDestIsPhoto;
    private int mSourceColor, mDestColor;
    private int mSourceMultiColor, mDestMultiColor;
    private float mSourceSizeRatio, mDestSizeRatio;

    View mLayout;
    /**
     * Raw touch coordinates at ACTION_DOWN, used to turn later pointer positions into a drag
     * delta.
     */
    private float mInitialX, mInitialY;

    /**
     * Offsets of the element view at ACTION_DOWN. They are both the origin for the unlock distance
     * and the target that springBack animates to.
     */
    private int mInitialOffsetH, mInitialOffsetV;
    /**
     * Offsets saved by startEditionMode and put back by endEditionMode, so the two calls must be
     * made in pairs.
     */
    private int mOffsetHBeforeEdition, mOffsetVBeforeEdition;

    /**
     * mDragStart stays true from a down inside the view until up, cancel or the tracked pointer
     * lifts. mDidDragOutOfScope, once set, stays set for the rest of the gesture, even if the
     * finger moves back.
     */
    private boolean mDragStart = false;
    private boolean mDidDragOutOfScope;
    /**
     * Unlock distance in pixels, set equal to mMaxSize in initDimens.
     */
    private float mDist;

    private int mMaxSize, mMinSize;
    private int mActivePointerId;

    /**
     * Area the view's center is clamped to while dragging. It is filled lazily with the full stage
     * rectangle on the first move when it is null. mTmpBounds is scratch space reused on every
     * move so that no Rect is allocated.
     */
    Rect mRestrictBounds;
    Rect mTmpBounds = new Rect();

    public DragLockElement(Context context) {
        super(context, 38);

        // The inflated layout becomes the element's content, and the listener below returns true,
        // so every touch that reaches it is consumed there.
        mLayout = LayoutInflater.from(context).inflate(R.layout.drag_lock_layout, null);
        mSourceLayout = (LinearLayout) mLayout.findViewById(R.id.drag_lock_source);
        mDestLayout = (LinearLayout) mLayout.findViewById(R.id.drag_lock_dest);
        mSourceImageView = (ImageView) mLayout.findViewById(R.id.drag_lock_source_image);
        mDestImageView = (ImageView) mLayout.findViewById(R.id.drag_lock_dest_image);
        mSourceTitle = (TextView) mLayout.findViewById(R.id.drag_lock_source_title);
        mDestTitle = (TextView) mLayout.findViewById(R.id.drag_lock_dest_title);
        // Both image views are given software layers before any drawable is set on them.
        mSourceImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mDestImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Padding equal to the selected-item border width leaves room inside each image view for a
        // selection border.
        final int padding = getResources().getDimensionPixelSize(
                R.dimen.selected_lock_item_border_width);
        mSourceImageView.setPadding(padding, padding, padding, padding);
        mDestImageView.setPadding(padding, padding, padding, padding);

        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        // Until startEditionMode runs, only the source image is shown and both titles are hidden.
        mDestLayout.setVisibility(View.GONE);
        mSourceTitle.setVisibility(View.GONE);
        mDestTitle.setVisibility(View.GONE);

        initDimens();

        setContentView(mLayout);

        setSelectable(true);
        setRemovable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setScalable(false);
        setRotatable(false);
    }

    /**
     * Layout params can be null before the views are attached, so empty ones are created first to
     * allow the width and height to be assigned.
     */
    private void initDimens() {
        if (mSourceImageView.getLayoutParams() == null) {
            mSourceImageView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }
        if (mDestImageView.getLayoutParams() == null) {
            mDestImageView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }

        // Example on a 1080 px wide screen: default_size = (int) 345.6 = 345, which is the size of
        // both image views and the unlock distance; mMinSize = 108.
        final int w = DisplayUtils.getScreenWidth();
        final int default_size = (int) (w * 0.32f);
        mMaxSize = default_size;
        mMinSize = (int) (w * 0.1f);
        mDist = mMaxSize;
        ViewGroup.LayoutParams params = mSourceImageView.getLayoutParams();
        params.width = params.height = default_size;
        mSourceImageView.requestLayout();

        params = mDestImageView.getLayoutParams();
        params.width = params.height = default_size;
        mDestImageView.requestLayout();

        // The ratios are set before the default images so the drawables built by setSourceImage
        // and setDestImage use 0.75 from the start.
        setSourceSizeRatio(0.75f);
        setDestSizeRatio(0.75f);

        setSourceImage(
                BitmapFactory.decodeResource(getResources(), R.drawable.image_lock_1), true);
        setDestImage(BitmapFactory.decodeResource(getResources(), R.drawable.image_lock_2), true);
    }

    /**
     * Switches the source to plain image mode and clears any photo mask. A mono image keeps the
     * existing mSourceColor as its tint; a non-mono image has its color reset to transparent. A
     * fresh ShapedBitmapDrawable is always built, so earlier in-place changes to the old drawable
     * are dropped.
     */
    public void setSourceImage(Bitmap image, boolean isMono) {
        mSourceImage = image;
        mSourceIsPhoto = false;
        mSourceMono = isMono;
        if (!isMono) {
            mSourceColor = Color.TRANSPARENT;
        }
        mSourceMaskPathString = "";
        mSourceImageView.setImageDrawable(new ShapedBitmapDrawable(image, 5.0f,
                isMono ? mSourceColor : Color.TRANSPARENT, null, null, 0, Color.TRANSPARENT,
                mSourceSizeRatio));
        setModified();
    }

    /**
     * Switches the source to photo mode with the given mask path string. The drawable is built
     * from the current border width, border color and multi-color fields, so callers such as
     * restore set those fields afterwards through their setters.
     */
    public void setSourcePhoto(Bitmap image, String shape) {
        mSourceImage = image;
        mSourceIsPhoto = true;
        mSourceMono = false;
        mSourceColor = Color.TRANSPARENT;
        mSourceMaskPathString = shape;
        mSourceImageView.setImageDrawable(new ShapedBitmapDrawable(image, mSourceMultiColor, shape,
                mSourceBorderWidth, mSourceBorderColor, mSourceSizeRatio));
        setModified();
    }

    /**
     * Ignored unless the source is a non-photo mono image. The color is pushed into the current
     * drawable only while that drawable is still a ShapedBitmapDrawable. After
     * updateHighlightImageOnLayout installs a StateListDrawable, only the field changes.
     */
    public void setSourceColor(int color) {
        if (!mSourceIsPhoto && mSourceMono) {
            mSourceColor = color;
            Drawable d = mSourceImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setBorderColor(color);
            }
            setModified();
        }
    }

    public int getSourceColor() {
        return mSourceColor;
    }

    /**
     * Takes effect only in photo mode. Like the other setters, it updates the live drawable only
     * when that drawable is a ShapedBitmapDrawable.
     */
    public void setSourceBorderWidth(float width) {
        if (mSourceIsPhoto) {
            mSourceBorderWidth = width;
            Drawable d = mSourceImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setCornerRadius(width);
            }
            setModified();
        }
    }

    public float getSourceBorderWidth() {
        return mSourceBorderWidth;
    }

    public void setSourceBorderColor(int color) {
        if (mSourceIsPhoto) {
            mSourceBorderColor = color;
            Drawable d = mSourceImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setMaskColor(color);
            }
            setModified();
        }
    }

    public int getSourceBorderColor() {
        return mSourceBorderColor;
    }

    /**
     * Photo mode only. This color is also what updateHighlightImageOnLayout passes as the photo's
     * color when it rebuilds the image.
     */
    public void setSourceMultiColor(int color) {
        if (mSourceIsPhoto) {
            mSourceMultiColor = color;
            Drawable d = mSourceImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setBorderColor(color);
            }
            setModified();
        }
    }

    /**
     * Destination counterpart of setSourceImage: mono keeps mDestColor, non-mono resets it to
     * transparent, and the mask path is cleared.
     */
    public void setDestImage(Bitmap image, boolean isMono) {
        mDestImage = image;
        mDestIsPhoto = false;
        mDestMono = isMono;
        if (!isMono) {
            mDestColor = Color.TRANSPARENT;
        }
        mDestMaskPathString = "";
        mDestImageView.setImageDrawable(new ShapedBitmapDrawable(image, 5.0f,
                isMono ? mDestColor : Color.TRANSPARENT, null, null, 0, Color.TRANSPARENT,
                mDestSizeRatio));
        setModified();
    }

    /**
     * Destination counterpart of setSourcePhoto. The drawable reads the current border and
     * multi-color fields, which restore then sets through the setters below.
     */
    public void setDestPhoto(Bitmap image, String shape) {
        mDestImage = image;
        mDestIsPhoto = true;
        mDestMono = false;
        mDestColor = Color.TRANSPARENT;
        mDestMaskPathString = shape;
        mDestImageView.setImageDrawable(new ShapedBitmapDrawable(image, mDestMultiColor, shape,
                mDestBorderWidth, mDestBorderColor, mDestSizeRatio));
        setModified();
    }

    /**
     * Takes effect only for a non-photo mono destination.
     */
    public void setDestColor(int color) {
        if (!mDestIsPhoto && mDestMono) {
            mDestColor = color;
            Drawable d = mDestImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setBorderColor(color);
            }
            setModified();
        }
    }

    public int getDestColor() {
        return mDestColor;
    }

    public void setDestBorderWidth(float width) {
        if (mDestIsPhoto) {
            mDestBorderWidth = width;
            Drawable d = mDestImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setCornerRadius(width);
            }
            setModified();
        }
    }

    public float getDestBorderWidth() {
        return mDestBorderWidth;
    }

    public void setDestBorderColor(int color) {
        if (mDestIsPhoto) {
            mDestBorderColor = color;
            Drawable d = mDestImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setMaskColor(color);
            }
            setModified();
        }
    }

    public int getDestBorderColor() {
        return mDestBorderColor;
    }

    public void setDestMultiColor(int color) {
        if (mDestIsPhoto) {
            mDestMultiColor = color;
            Drawable d = mDestImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setBorderColor(color);
            }
            setModified();
        }
    }

    /**
     * Unlike the other setters, this runs in every mode. It stores the ratio that
     * generateNormalImage later uses to scale the image inside mMaxSize.
     */
    public void setSourceSizeRatio(float ratio) {
        mSourceSizeRatio = ratio;
        Drawable d = mSourceImageView.getDrawable();
        if (d instanceof ShapedBitmapDrawable) {
            ((ShapedBitmapDrawable) d).setBorderWidth(ratio);
        }
        setModified();
    }

    public float getSourceSizeRatio() {
        return mSourceSizeRatio;
    }

    public void setDestSizeRatio(float ratio) {
        mDestSizeRatio = ratio;
        Drawable d = mDestImageView.getDrawable();
        if (d instanceof ShapedBitmapDrawable) {
            ((ShapedBitmapDrawable) d).setBorderWidth(ratio);
        }
        setModified();
    }

    public float getDestSizeRatio() {
        return mDestSizeRatio;
    }

    public View getSourceView() {
        return mSourceLayout;
    }

    public View getDestView() {
        return mDestLayout;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    /**
     * Returns the element to its idle look, showing the source and unpressing both images, and
     * animates it back to the offsets recorded at the last ACTION_DOWN.
     */
    @Override
    public void resetPasswordView() {
        resetSourceState();
        springBack();
    }

    /**
     * Each bitmap is registered under a new shaped-image path. The photo flag is stored as 1 or 0,
     * which restore reads back by testing bit 1.
     */
    @Override
    public Model save(BitmapKeyRegistry bitmapKeyRegistry, Set<Integer> skipFlags) {
        DragLockElementModel model = new DragLockElementModel();

        ViewModelHelper.saveFromView(getElementView(), model, getStage()
                .getWidth(), getStage().getHeight());
        model.setSourceImagePath(bitmapKeyRegistry.registerBitmap(mSourceImage, AppStorage.newShapedImagePath(), true));
        model.setDestImagePath(bitmapKeyRegistry.registerBitmap(mDestImage, AppStorage.newShapedImagePath(), true));
        model.setSourceImageIsMono(mSourceMono);
        model.setDestImageIsMono(mDestMono);
        model.setSourceShaderColor(mSourceColor);
        model.setDestShaderColor(mDestColor);
        model.setSourceSizeRatio(mSourceSizeRatio);
        model.setDestSizeRatio(mDestSizeRatio);
        model.setSourceImageFlag(mSourceIsPhoto ? 1 : 0);
        model.setSourceMaskPathString(mSourceMaskPathString);
        model.setSourceBorderWidth(mSourceBorderWidth);
        model.setSourceBorderColor(mSourceBorderColor);
        model.setSourceMultiColor(mSourceMultiColor);
        model.setDestImageFlag(mDestIsPhoto ? 1 : 0);
        model.setDestMaskPathString(mDestMaskPathString);
        model.setDestBorderWidth(mDestBorderWidth);
        model.setDestBorderColor(mDestBorderColor);
        model.setDestMultiColor(mDestMultiColor);

        baseSave(model);

        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        // The model is cast without a check, so it must be a DragLockElementModel.
        DragLockElementModel dlm = (DragLockElementModel) model;

        ViewModelHelper.restoreToView(getElementView(), dlm, getStage()
                .getWidth(), getStage().getHeight());

        // The photo flag is set here, but setSourcePhoto and setSourceImage both set it again. The
        // border and color setters run after the mode call because they test the flag that the
        // mode call has just set.
        mSourceIsPhoto = (dlm.getSourceImageFlag() & 1) != 0;
        Bitmap sourceImage = bitmapLoader.getBitmap(dlm.getSourceImagePath());
        if (mSourceIsPhoto) {
            setSourcePhoto(sourceImage, dlm.getSourceMaskPathString());
            setSourceBorderWidth(dlm.getSourceBorderWidth());
            setSourceBorderColor(dlm.getSourceBorderColor());
            setSourceMultiColor(dlm.getSourceMultiColor());
        } else {
            // The mono flag must be in place before setSourceColor, which ignores colors for
            // non-mono images.
            setSourceImage(sourceImage, dlm.isSourceImageMono());
            setSourceColor(dlm.getSourceShaderColor());
        }
        // The ratio is applied last so it also reaches the drawable that was just built.
        setSourceSizeRatio(dlm.getSourceSizeRatio());

        mDestIsPhoto = (dlm.getDestImageFlag() & 1) != 0;
        Bitmap destImage = bitmapLoader.getBitmap(dlm.getDestImagePath());
        if (mDestIsPhoto) {
            setDestPhoto(destImage, dlm.getDestMaskPathString());
            setDestBorderWidth(dlm.getDestBorderWidth());
            setDestBorderColor(dlm.getDestBorderColor());
            setDestMultiColor(dlm.getDestMultiColor());
        } else {
            setDestImage(destImage, dlm.isDestImageMono());
            setDestColor(dlm.getDestShaderColor());
        }
        setDestSizeRatio(dlm.getDestSizeRatio());

        // Outside edit state, the glow drawables are built once, on the next global layout, and
        // the listener then removes itself. In edit state, the views keep their
        // ShapedBitmapDrawables, which the setters update in place.
        if (getStage().getState() != Stage.STATE_EDIT) {
            mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateHighlightImageOnLayout();
                    mLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        baseRestore(model);
    }

    public boolean isSourcePhoto() {
        return mSourceIsPhoto;
    }

    public boolean isDestPhoto() {
        return mDestIsPhoto;
    }

    public String getSourceMaskPathString() {
        return mSourceMaskPathString;
    }

    public String getDestMaskPathString() {
        return mDestMaskPathString;
    }

    /**
     * Records the current offsets, then centers the element (offset 0, 0) and shows both layouts
     * with titles, with the source marked selected.
     */
    public void startEditionMode() {
        mOffsetHBeforeEdition = getElementView().getOffsetH();
        mOffsetVBeforeEdition = getElementView().getOffsetV();
        getElementView().setOffsetH(0);
        getElementView().setOffsetV(0);

        mDestLayout.setVisibility(View.VISIBLE);
        mSourceTitle.setVisibility(View.VISIBLE);
        mDestTitle.setVisibility(View.VISIBLE);
        mSourceLayout.setActivated(true);
        mDestLayout.setActivated(true);
        mSourceLayout.setSelected(true);
    }

    /**
     * Hides the editing views and clears every activated and selected flag. It then moves the
     * element back to the offsets recorded by the last startEditionMode.
     */
    public void endEditionMode() {
        mDestLayout.setVisibility(View.GONE);
        mSourceTitle.setVisibility(View.GONE);
        mDestTitle.setVisibility(View.GONE);
        mSourceLayout.setActivated(false);
        mDestLayout.setActivated(false);
        mSourceLayout.setSelected(false);
        mDestLayout.setSelected(false);

        getElementView().setOffsetH(mOffsetHBeforeEdition);
        getElementView().setOffsetV(mOffsetVBeforeEdition);
    }

    @Override
    public boolean isOperating() {
        return mDragStart;
    }

    /**
     * Drives the whole unlock gesture. Returning true while a drag is active makes this handler
     * take the following events of the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        switch (evt.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates at down come from the first pointer. Later moves follow only the
                // pointer whose id is saved here.
                mActivePointerId = evt.getPointerId(evt.getActionIndex());
                float downX = evt.getX();
                float downY = evt.getY();
                // The hit test uses strict inequalities, so a touch exactly on the view's edge
                // does not start a drag.
                if (downX > getElementView().getLeft() &&
                        downX < getElementView().getRight() &&
                        downY > getElementView().getTop() &&
                        downY < getElementView().getBottom()) {
                    mDragStart = true;
                    mDidDragOutOfScope = false;
                    mInitialX = downX;
                    mInitialY = downY;
                    mInitialOffsetH = getElementView().getOffsetH();
                    mInitialOffsetV = getElementView().getOffsetV();

                    // Pressing both image views shows the highlight drawable's pressed state, once
                    // updateHighlightImageOnLayout has installed it.
                    mSourceImageView.setPressed(true);
                    mDestImageView.setPressed(true);
                } else {
                    mDragStart = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Completion needs the distance threshold to have been crossed during this
                // gesture. Every other release, including one where no drag started, resets the
                // images and springs back.
                if (mDragStart && mDidDragOutOfScope) {
                    if (mLockElementEventListener != null) {
                        mLockElementEventListener.onInputPasswordComplete("DragLock");
                    }
                } else {
                    resetSourceState();
                    springBack();
                }

                mDragStart = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragStart && mActivePointerId != MotionEvent.INVALID_POINTER_ID) {
                    float moveX = evt.getX(evt.findPointerIndex(mActivePointerId));
                    float moveY = evt.getY(evt.findPointerIndex(mActivePointerId));

                    ElementView v = getElementView();
                    // The offsets are relative to the stage center, so the stage center is added
                    // to get an absolute center position for clamping and then subtracted again.
                    // Example: stage 1080 wide, view 300 wide, initial offset 0 and a 700 px drag
                    // gives 540 + 700 = 1240. The inset bounds are [150, 930], so the clamp gives
                    // 930, and the offset becomes 930 - 540 = 390.
                    int offsetH = (int) (getStage().getWidth() / 2 + mInitialOffsetH
                            + (moveX - mInitialX));
                    int offsetV = (int) (getStage().getHeight() / 2 + mInitialOffsetV
                            + (moveY - mInitialY));
                    if (mRestrictBounds == null) {
                        mRestrictBounds = new Rect(0, 0, getStage().getWidth(),
                                getStage().getHeight());
                    }

                    mTmpBounds.set(mRestrictBounds);
                    // Insetting by half the view size keeps the whole view inside the restrict
                    // bounds, not just its center.
                    mTmpBounds.inset(v.getWidth() / 2, v.getHeight() / 2);
                    offsetH = Math.min(Math.max(mTmpBounds.left, offsetH), mTmpBounds.right);
                    offsetV = Math.min(Math.max(mTmpBounds.top, offsetV), mTmpBounds.bottom);
                    offsetH -= getStage().getWidth() / 2;
                    offsetV -= getStage().getHeight() / 2;
                    v.setOffsetH(offsetH);
                    v.setOffsetV(offsetV);

                    // The distance is measured between the clamped offsets, not the raw finger
                    // movement. In the example above, 390 >= 345 swaps to the destination image,
                    // and the check is skipped for the rest of the gesture.
                    if (!mDidDragOutOfScope) {
                        final double dist = Math.sqrt(
                                (offsetH - mInitialOffsetH) * (offsetH - mInitialOffsetH)
                                        + (offsetV - mInitialOffsetV)
                                        * (offsetV - mInitialOffsetV));
                        if (dist >= mDist) {
                            setDestState();
                            mDidDragOutOfScope = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetSourceState();
                springBack();
                mDragStart = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            // Only the lifting of the tracked pointer ends the drag; other fingers going up are
            // ignored.
            case MotionEvent.ACTION_POINTER_UP:
                if (mDragStart
                        && mActivePointerId == evt.getPointerId(evt.getActionIndex())) {
                    mDragStart = false;
                    mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                    resetSourceState();
                    springBack();
                }
                break;
        }
        // returning true takes over the touch event while dragging
        if (mDragStart) {
            return true;
        }
        return false;
    }

    /**
     * Restores the idle look: the source is visible, the destination is hidden, and neither image
     * is pressed.
     */
    private void resetSourceState() {
        mSourceLayout.setVisibility(View.VISIBLE);
        mDestLayout.setVisibility(View.GONE);
        mSourceImageView.setPressed(false);
        mDestImageView.setPressed(false);
    }

    /**
     * The destination layout replaces the source once the drag distance is reached.
     */
    private void setDestState() {
        mSourceLayout.setVisibility(View.GONE);
        mDestLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Animates over 200 ms with a decelerating curve from the current offsets to those saved at
     * the last ACTION_DOWN, and does nothing when the element is already there. The start and
     * target are captured when the animation begins, so later changes to the fields do not affect
     * it.
     */
    private void springBack() {
        final int offsetH = getElementView().getOffsetH();
        final int offsetV = getElementView().getOffsetV();
        if (mInitialOffsetH != offsetH || mInitialOffsetV != offsetV) {
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            anim.setDuration(200);
            anim.setInterpolator(new DecelerateInterpolator(2.0f));
            final int targetOffsetH = mInitialOffsetH;
            final int targetOffsetV = mInitialOffsetV;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = (Float) animation.getAnimatedValue();
                    int offH = (int) (offsetH + (targetOffsetH - offsetH) * progress);
                    int offV = (int) (offsetV + (targetOffsetV - offsetV) * progress);
                    getElementView().setOffsetH(offH);
                    getElementView().setOffsetV(offV);
                }
            });
            anim.start();
        }
    }

    @Override
    public ElementViewContainer.TouchEventHandler getTouchEventHandler() {
        return this;
    }

    /**
     * Maps the model's image paths to the bitmaps currently held, when a map is supplied.
     */
    @Override
    public void warmup(ElementModel model, Map<String, Bitmap> bitmapMap) {
        if (bitmapMap != null) {
            DragLockElementModel m = (DragLockElementModel) model;
            bitmapMap.put(m.getSourceImagePath(), mSourceImage);
            bitmapMap.put(m.getDestImagePath(), mDestImage);
        }
    }

    /**
     * Margin in pixels reserved around an image for the glow effect.
     */
    private static final int GLOW_EFFECT_RADIUS = 5;

    /**
     * Scales the bitmap to fit, keeping its aspect ratio, in a square of side (mMaxSize - 20) *
     * ratio, then adds a 5 px margin on every side, rounding to the nearest pixel. Example:
     * mMaxSize 345, ratio 0.75 and a 500x250 bitmap give a side of 243.75 and a scale of
     * min(0.4875, 0.975) = 0.4875, so the result is 254x132. Returns null for a null bitmap.
     */
    private Bitmap generateNormalImage(Bitmap b, float ratio, Path path, RectF bounds, int color, float borderWidth, int borderColor) {
        Bitmap normalImage = null;
        if (b != null) {
            final int w = b.getWidth();
            final int h = b.getHeight();
            float ratioW = (mMaxSize - 4 * GLOW_EFFECT_RADIUS) * ratio / w;
            float ratioH = (mMaxSize - 4 * GLOW_EFFECT_RADIUS) * ratio / h;
            float ratioV = Math.min(ratioW, ratioH);
            normalImage = Bitmap.createBitmap(
                    (int) ((float) w * ratioV + (float) GLOW_EFFECT_RADIUS * 2 + 0.5f),
                    (int) ((float) h * ratioV + (float) GLOW_EFFECT_RADIUS * 2 + 0.5f),
                    Config.ARGB_8888);
            Canvas c = new Canvas(normalImage);
            ImageUtil.drawMaskedBitmap(c, b, new RectF(GLOW_EFFECT_RADIUS, GLOW_EFFECT_RADIUS,
                    normalImage.getWidth() - GLOW_EFFECT_RADIUS, normalImage.getHeight()
                    - GLOW_EFFECT_RADIUS), 1.0f, color, path, bounds, borderWidth, borderColor, false, 255);
            // Detaching the bitmap releases the canvas from the bitmap it drew into.
            c.setBitmap(null);
        }
        return normalImage;
    }

    /**
     * The image is copied onto a bitmap 5 px larger on each side so the glow has room, and the
     * glow bitmap is then built from that copy. The caller's canvas is reused and detached again
     * afterwards.
     */
    private Drawable getHighlightDrawable(Bitmap normalImage, Canvas canvas, Paint paint) {
        Bitmap temp = Bitmap.createBitmap(normalImage.getWidth() + 2 * GLOW_EFFECT_RADIUS, normalImage.getHeight() + 2
                * GLOW_EFFECT_RADIUS, Config.ARGB_8888);
        canvas.setBitmap(temp);
        canvas.drawBitmap(normalImage, GLOW_EFFECT_RADIUS, GLOW_EFFECT_RADIUS, paint);
        canvas.setBitmap(null);
        Bitmap hlImage = ImageUtil.createGlowBitmap(temp);
        final BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), normalImage);
        // Centered gravity keeps the smaller normal image and the larger glow image aligned when
        // they swap.
        normalDrawable.setGravity(Gravity.CENTER);
        final BitmapDrawable highlightDrawable = new BitmapDrawable(getResources(), hlImage);
        highlightDrawable.setGravity(Gravity.CENTER);
        StateListDrawable d = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the pressed entry must come
        // before the wildcard fallback.
        d.addState(new int[]{android.R.attr.state_pressed}, highlightDrawable);
        d.addState(StateSet.WILD_CARD, normalDrawable);
        return d;
    }

    /**
     * Rebuilds both images as pressed-state glow drawables from the stored bitmaps and settings,
     * and logs how long this took.
     */
    final void updateHighlightImageOnLayout() {
        long startTime = System.currentTimeMillis();
        Canvas mHighlightCanvas = new Canvas();
        final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Path mask = null;
        RectF maskBounds = new RectF();
        int color = Color.TRANSPARENT;
        // Photos take their mask shape from the stored path string and use the multi color. Mono
        // images use their tint color. Other images get transparent and no mask.
        if (mSourceIsPhoto) {
            mask = SvgPathParser.parse(mSourceMaskPathString, maskBounds);
            color = mSourceMultiColor;
        } else if (mSourceMono) {
            color = mSourceColor;
        }
        // Border width and color are passed only for photos; otherwise they are 0 and transparent.
        final Bitmap sourceNormalImage = generateNormalImage(mSourceImage, mSourceSizeRatio,
                mask, maskBounds, color, mSourceIsPhoto ? mSourceBorderWidth : 0,
                mSourceIsPhoto ? mSourceBorderColor : Color.TRANSPARENT);
        // Without a bitmap, the view keeps its current drawable.
        if (sourceNormalImage != null) {
            mSourceImageView.setImageDrawable(getHighlightDrawable(sourceNormalImage,
                    mHighlightCanvas, bitmapPaint));
        }
        // The mask, bounds and color are reset so that the source's values cannot carry over to
        // the destination.
        mask = null;
        maskBounds = new RectF();
        color = Color.TRANSPARENT;
        if (mDestIsPhoto) {
            mask = SvgPathParser.parse(mDestMaskPathString, maskBounds);
            color = mDestMultiColor;
        } else if (mDestMono) {
            color = mDestColor;
        }
        final Bitmap destNormalImage = generateNormalImage(mDestImage, mDestSizeRatio,
                mask, maskBounds, color, mDestIsPhoto ? mDestBorderWidth : 0,
                mDestIsPhoto ? mDestBorderColor : Color.TRANSPARENT);
        if (destNormalImage != null) {
            mDestImageView.setImageDrawable(getHighlightDrawable(destNormalImage,
                    mHighlightCanvas, bitmapPaint));
        }

        long cost = System.currentTimeMillis() - startTime;
        Log.v("ImagePasswordLockView", "updateHighlightImage cost " + cost + "ms");
    }
}
