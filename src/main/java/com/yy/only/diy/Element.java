/*
 * Abstract base for every item placed on the stage. Each Element wraps its content in an
 * ElementView, which holds the edit flags (selectable, movable, rotatable and so on) plus the
 * offsets and rotation; the setters and getters here forward to it. The base class also tracks
 * which stage it is attached to, a modified flag, a DIY-enabled flag and an element id. baseSave
 * and baseRestore persist the id, and baseRestore also restores the DIY flag. Subclasses override
 * the empty hooks, getZOrder, warmup and the IRestorable save/restore pair.
 */
package com.yy.only.diy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.yy.only.activity.HelpActivity;
import com.yy.only.beauty2.R;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.Model;

import java.util.Map;

public abstract class Element implements ElementView.OnElementButtonClickListener, IRestorable {

    /**
     * Degrees of tolerance used by autoAdjustRotationIfNeeded to snap a rotation to the nearest
     * multiple of 90.
     */
    public static final int AUTO_ROTATE_DELTA = 3;
    /**
     * Values returned by getZOrder: the base class returns NORMAL_ZORDER and BackgroundElement
     * returns BACKGROUND_ZORDER.
     */
    public static final int BACKGROUND_ZORDER = 0;
    public static final int NORMAL_ZORDER = 1;
    public static final int LOCK_ZORDER = 2;
    public static final int LOL_PLUGIN_ZORDER = 3;
    private ElementView mElementView;
    private int mType = ElementType.UNKNOWN;
    private Stage mStage;
    /**
     * Starts true, is set by every transform and setter that calls setModified, and is cleared
     * only by resetModified, which baseRestore calls.
     */
    private boolean mModified;
    /**
     * Reported by isOnTouchEvent; switching it off triggers the rotation snap.
     */
    private boolean mOnRotateEvent = false;
    private boolean mDiyEnabled = true;
    /**
     * -1 until restore or a caller assigns an id.
     */
    private int mElementId = -1;
    private boolean mIsOperating = false;

    public Element(Context context, int type) {
        mType = type;
        mElementView = new ElementView(context, this);
        // A newly created element counts as modified until a restore clears the flag.
        mModified = true;

        mElementView.setOnElementButtonClickListener(this);
    }

    public int getElementType() {
        return mType;
    }

    public void setSelectable(boolean val) {
        mElementView.setSelectable(val);
    }

    public void setRemovable(boolean val) {
        mElementView.setRemovable(val);
    }

    public boolean isRemovale() {
        return mElementView.isRemovale();
    }

    public void setRotatable(boolean val) {
        mElementView.setRotatable(val);
    }

    public void setScalable(boolean val) {
        mElementView.setScalable(val);
    }

    public void setSelected(boolean val) {
        mElementView.setSelected(val);
        if (val) {
            onSelected();
        } else {
            onUnselected();
        }
    }

    public void setFocus(boolean val) {
        mElementView.setFocus(val);
    }

    public void setHorizontalTranslatable(boolean val) {
        mElementView.setHorizontalTranslatable(val);
    }

    public void setVerticalTranslatable(boolean val) {
        mElementView.setVerticalTranslatable(val);
    }

    public ElementView getElementView() {
        return mElementView;
    }

    /**
     * Content without layout params gets WRAP_CONTENT. The ElementView then gets new params with
     * the same width and height, so the wrapper sizes itself like its content; for example, the
     * background's MATCH_PARENT carries over.
     */
    public void setContentView(View contentView) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(params);
        }
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(params.width, params.height);
        mElementView.setLayoutParams(params1);
        mElementView.addView(contentView);
    }

    public Context getContext() {
        return getElementView().getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public void addView(View child) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mElementView.addView(child, params);
    }

    public boolean isRotatable() {
        return mElementView.isRotatable();
    }

    public boolean isHorizontalTranslatable() {
        return mElementView.isHorizontalTranslatable();
    }

    public boolean isVerticalTranslatable() {
        return mElementView.isVerticalTranslatable();
    }

    public boolean isTranslatable() {
        return mElementView.isTranslatable();
    }

    public boolean isScalable() {
        return mElementView.isScalable();
    }

    public boolean isSelectable() {
        return mElementView.isSelectable();
    }

    public boolean doScale(float scale, float r) {
        return false;
    }

    public void onRemove() {
    }

    /**
     * The target offset is applied only on the axes that allow movement. The element's unscaled
     * rectangle is mapped through its view matrix and placed relative to the container centre. The
     * move is cancelled completely if fewer than 120 px of it would remain inside the container on
     * any side.
     */
    public void translate(float x, float y) {
        if (mElementView == null) {
            return;
        }
        ViewGroup container = (ViewGroup) mElementView.getParent();
        if (container == null) {
            return;
        }
        int offsetH = mElementView.getOffsetH();
        int offsetV = mElementView.getOffsetV();

        float destX = offsetH;
        float destY = offsetV;
        if (this.isHorizontalTranslatable()) {
            destX += x;
        }

        if (isVerticalTranslatable()) {
            destY += y;
        }

        RectF frame = new RectF();
        float centerX = container.getWidth() / 2.0f;
        float centerY = container.getHeight() / 2.0f;
        float offsetX = getElementView().getWidth() / 2.0f;
        float offsetY = getElementView().getHeight() / 2.0f;
        frame.set(0.0f, 0.0f, offsetX * 2.0f, offsetY * 2.0f);
        mElementView.getMatrix().mapRect(frame);
        // Offsets are measured from the container centre. Example: in a 1000 px wide container, a
        // 200 px wide untransformed element with destX 400 gets left = 500 + 400 - 100 = 800. That
        // leaves 200 px inside, so the move is allowed; destX 500 gives left 900, leaving 100 <
        // 120, so it is cancelled.
        frame.offset(centerX + destX - offsetX, centerY + destY - offsetY);
        float threshold = 120;
        boolean canceled = false;
        if (container.getHeight() - frame.top < threshold) {
            canceled = true;
        } else if (0.0f + frame.bottom < threshold) {
            canceled = true;
        } else if (container.getWidth() - frame.left < threshold) {
            canceled = true;
        } else if (frame.right < threshold) {
            canceled = true;
        }
        if (canceled) {
            return;
        }

        // The int casts drop the fractional part of the offset.
        if (this.isHorizontalTranslatable()) {
            mElementView.setOffsetH((int) destX);
        }

        if (this.isVerticalTranslatable()) {
            mElementView.setOffsetV((int) destY);
        }
        setModified();
    }

    /**
     * Normalises the rotation into [0, 360) after truncating it to whole degrees, then snaps it if
     * it lies within AUTO_ROTATE_DELTA of a right angle. Example: -88 becomes 272, r = 2 ≤ 3, so
     * it snaps to 270. 357 gives r = 87 ≥ 87, so it snaps to 360. 45 is left unchanged.
     */
    private void autoAdjustRotationIfNeeded() {
        int rotation = (int) mElementView.getRotation();
        while (rotation < 0) {
            rotation += 360;
        }
        int r = rotation % 90;
        boolean adjust = false;
        int angle = rotation;
        if (r <= AUTO_ROTATE_DELTA) {
            adjust = true;
            angle = rotation - r;
        } else if (r >= 90 - AUTO_ROTATE_DELTA) {
            adjust = true;
            angle = rotation - r + 90;
        }
        if (adjust) {
            mElementView.setRotation(angle);
            setModified();
            mElementView.postInvalidate();
        }
    }

    /**
     * Adds to the current rotation without snapping; the snap happens only when
     * setOnRotateEvent(false) is called.
     */
    public void rotate(float degrees) {
        float rotation = mElementView.getRotation();
        mElementView.setRotation(rotation + degrees);
        setModified();
    }

    protected void onSelected() {

    }

    protected void onUnselected() {

    }

    public void onUse() {
    }

    protected void onAttachStage(Stage stage) {
    }

    /**
     * The stage is stored before the hook runs, so onAttachStage can already use getStage().
     */
    public final void attachStage(Stage stage) {
        mStage = stage;
        onAttachStage(stage);
    }

    protected void onDetachStage(Stage stage) {
    }

    /**
     * The hook receives the outgoing stage before the field is cleared.
     */
    public final void detachStage() {
        onDetachStage(mStage);
        mStage = null;
    }

    public Stage getStage() {
        return mStage;
    }

    public boolean isModified() {
        return mModified;
    }

    public void setModified() {
        mModified = true;
    }

    protected void resetModified() {
        mModified = false;
    }

    @SuppressWarnings("unused")
    public void onDestroy() {
    }

    public void onPreSaveSnapshot() {
    }

    public void onPostSaveSnapshot() {
    }

    /**
     * Override to put the bitmaps this element uses into the collector.
     */
    public void warmup(ElementModel model, Map<String, Bitmap> collector) {

    }

    @SuppressWarnings("unused")
    public ElementViewContainer.TouchEventHandler getTouchEventHandler() {
        return null;
    }

    public boolean isOnTouchEvent() {
        return mOnRotateEvent;
    }

    public void setOnRotateEvent(boolean val) {
        mOnRotateEvent = val;
        if (!val) {
            autoAdjustRotationIfNeeded();
        }
    }

    @SuppressWarnings("unused")
    public void restrictInBounds(Rect rect) {

    }

    public void screenOn() {

    }

    public void startEditionFlow() {
    }

    public void finishEditionFlow() {
    }

    public void startSimpleDiy() {
    }

    public void finishSimpleDiy() {
    }

    public boolean isDiyEnabled() {
        return mDiyEnabled;
    }

    public void setDiyEnabled(boolean enable) {
        mDiyEnabled = enable;
    }

    public int getZOrder() {
        return NORMAL_ZORDER;
    }

    /**
     * Also resets the modified flag when the model is not an ElementModel, so subclasses call it
     * after applying their own state.
     */
    protected void baseRestore(Model model) {
        if (model != null && model instanceof ElementModel) {
            setDiyEnabled(((ElementModel) model).isDiyEnabled());
            setElementId(((ElementModel) model).getElementId());
        }

        resetModified();
    }

    /**
     * Writes only the element id into the model.
     */
    protected void baseSave(Model model) {
        if (model != null && model instanceof ElementModel) {
            ((ElementModel) model).setElementId(getElementId());
        }
    }

    public int getElementId() {
        return mElementId;
    }

    public void setElementId(int tag) {
        mElementId = tag;
    }


    public int getPreferredX(int winX) {
        return 0;
    }

    public int getPreferredY(int winY) {
        return 0;
    }

    /**
     * Forwards to ElementView and returns its result unchanged.
     */
    public int addConfigButton(int id, int flag) {
        return mElementView.addConfigButton(id, flag);
    }

    public void enableConfigButton(int id) {
        mElementView.enableConfigButton(id);
    }

    public void disableConfigButton(int id) {
        mElementView.disableConfigButton(id);
    }

    public boolean isOperating() {
        return mIsOperating;
    }

    public void setIsOperating(boolean isOperating) {
        this.mIsOperating = isOperating;
    }

    @Override
    public void onElementButtonClicked(int buttonId) {
        // Only the help icon is handled here: it opens HelpActivity with the help index extra.
        // Subclasses can handle other button ids.
        if (buttonId == R.drawable.icon_help) {
            Intent intent = new Intent(getContext(), HelpActivity.class);
            intent.putExtra("KEY_HELP_INDEX_ID", 4);
            getContext().startActivity(intent);
        }
    }
}
