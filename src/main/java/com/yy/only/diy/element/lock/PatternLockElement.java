/*
 * Wraps a PatternLockView as a lock element. Its setters forward look settings such as item size,
 * border, colours and images to the view, then mark the element modified. When attached to a
 * stage, the stage state decides the view's edit mode and the lock state: edit, apply (verify) or
 * set password. Finished patterns from the view go out through onInputComplete to the lock
 * listener. Password steps show toasts, and a failed verify shakes the element sideways. save and
 * restore copy the view's settings and items to and from a PatternLockElementModal, passing the
 * stage width and height to ViewModelHelper.
 */
package com.yy.only.diy.element.lock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Toast;

import com.yy.only.beauty2.R;
import com.yy.only.manager.ToastHelper;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.diy.model.PatternLockElementModal;
import com.yy.only.diy.model.PatternLockItemModel;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class PatternLockElement extends LockElement implements PatternLockView.OnClickListener,
        PatternLockView.OnCompleteListener {

    PatternLockView mLockView;

    public PatternLockElement(Context context) {
        super(context, 32);

        mLockView = new PatternLockView(context);
        // Only the completion listener is registered on the view, so finished patterns reach
        // onInputComplete.
        mLockView.setOnCompleteListener(this);
        mLockView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(mLockView);

        setSelected(true);
        setSelectable(true);
        setVerticalTranslatable(true);
        setRemovable(true);

        // Adds a help-icon config button in the top-right corner of the element view.
        getElementView().addConfigButton(R.drawable.icon_help, Gravity.RIGHT | Gravity.TOP);
    }

    public PatternLockView getLockView() {
        return mLockView;
    }

    public boolean isPhoto() {
        return getLockView().isPhoto();
    }

    @Override
    public void onClickItem(int index) {

    }

    public float getItemSizeRatio() {
        return mLockView.getRadiusRatio();
    }

    public String getMaskPathString() {
        return mLockView.getMaskPathString();
    }

    public void setItemSizeRatio(float itemSizeRatio) {
        mLockView.setRadiusRatio(itemSizeRatio);
        setModified();
    }

    public void changeImage(Bitmap image, boolean photo) {
        mLockView.changeAllImage(image, photo);
        setModified();
    }

    public void changePhoto(Bitmap image, String path) {
        mLockView.setPhoto(image, path);
        setModified();
    }

    public void setBorderWidth(float borderWidth) {
        mLockView.setBorderWidth(borderWidth);
        setModified();
    }

    public float getBorderWidth() {
        return mLockView.getBorderWidth();
    }

    public void setBorderColor(int borderColor) {
        mLockView.setBorderColor(borderColor);
        setModified();
    }

    public int getBorderColor() {
        return mLockView.getBorderColor();
    }

    public void setMultiColor(int color) {
        mLockView.setMultiColor(color);
        setModified();
    }

    public int getColorShader() {
        return mLockView.getColorShader();
    }

    public void setColorShader(int shader) {
        mLockView.setColorShader(shader);
        setModified();
    }

    @Override
    protected void onUnselected() {
        mLockView.cancelSelect();
    }

    @Override
    public void onLockStateChanged(int lockState, int lastState) {
        // Only the first-set-password state acts here: it turns off the view's edit mode and makes
        // the element unselectable. Every other state leaves both unchanged.
        switch (lockState) {
            case LOCK_STATE_FIRST_SET_PASSWORD:
                mLockView.setEditMode(false);
                setSelectable(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUse() {
        // Once in use, the element leaves edit mode and can no longer be selected or dragged
        // vertically; the base handling runs after these settings.
        mLockView.setEditMode(false);
        setSelectable(false);
        setVerticalTranslatable(false);
        super.onUse();
    }

    @Override
    public void onAttachStage(Stage stage) {
        // Apply puts the element into verification and set-password into first setup. Because
        // setLockState ignores repeats, attaching again in the same state does not fire
        // onLockStateChanged a second time.
        switch (stage.getState()) {
            case Stage.STATE_EDIT:
                mLockView.setEditMode(true);
                break;
            case Stage.STATE_APPLY:
                mLockView.setEditMode(false);
                setLockState(LockElement.LOCK_STATE_VERIFY_PASSWORD);
                break;
            case Stage.STATE_SET_PASSWORD:
                mLockView.setEditMode(false);
                setLockState(LockElement.LOCK_STATE_FIRST_SET_PASSWORD);
                break;
            default:
                break;
        }
    }

    @Override
    public void resetPasswordView() {
        mLockView.clearPassword();
    }

    @Override
    public boolean isPasswordInvalidate(String password) {
        return mLockView.isPasswordInvalidate(password);
    }

    @Override
    public void willFirstSetPassword() {
        ToastHelper.getInstance().showToast(getContext(), R.string.setting_password_tips, Toast.LENGTH_SHORT);
    }

    @Override
    public void didSetPassword() {
        ToastHelper.getInstance().showToast(getContext(), R.string.setting_password_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void willConfirmPassword() {
        ToastHelper.getInstance().showToast(getContext(), R.string.confirm_password, Toast.LENGTH_SHORT);
    }

    @Override
    public void didConfirmPasswordFailure() {
        ToastHelper.getInstance().showToast(getContext(), R.string.confirm_password_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public void didVerifyPasswordSuccess() {
    }

    @Override
    public void didVerifyPasswordFailure() {
        // The animator runs from -1 to 1 over 500 ms. ShakeInterpolator turns progress t into a
        // fraction of 0.5 + 0.5 sin(6πt), and the animator maps that back, giving a value of
        // sin(6πt). The element therefore swings between -30 and +30 px three times. At t = 1/12
        // the value is 1, so the offset is +30 px; it starts and ends near 0.
        ValueAnimator animator = ValueAnimator.ofFloat(-1, 1);
        animator.setDuration(500);
        animator.setInterpolator(new ShakeInterpolator(3));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                getElementView().setTranslationX(v * 30);
            }
        });
        animator.start();
    }

    @Override
    public void onInputComplete(String password) {
        // With no listener set, the finished pattern is dropped.
        if (mLockElementEventListener != null) {
            mLockElementEventListener.onInputPasswordComplete(password);
        }
    }

    @Override
    public void onSelected() {
    }

    @Override
    public boolean needsPassword() {
        return true;
    }

    @Override
    public void warmup(ElementModel elementModel, Map<String, Bitmap> targetMap) {
        // A null map skips the step. Otherwise the first item model's resource path is mapped to
        // the view's first image. This expects a PatternLockElementModal that has at least one
        // item.
        if (targetMap != null) {
            PatternLockItemModel patternLockItemModel = (PatternLockItemModel) ((PatternLockElementModal) elementModel)
                    .getItemModels().get(0);
            targetMap.put(patternLockItemModel.getResPath(), mLockView.getImage(0));
        }
    }

    @Override
    public Model save(BitmapKeyRegistry registry, Set<Integer> exclude) {
        PatternLockElementModal model = new PatternLockElementModal();
        // Needs an attached stage, because the view geometry is stored relative to the stage width
        // and height.
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());

        ArrayList<PatternLockItemModel> submodels = new ArrayList<PatternLockItemModel>();
        PatternLockItemModel[] itemModels = mLockView.saveLockItems(registry);
        // If the view returns no items, an empty list is stored instead of null.
        if (itemModels != null) {
            submodels.addAll(Arrays.asList(itemModels));
        }
        model.setItemModels(submodels);
        model.setItemSizeRatio(getItemSizeRatio());
        model.setBorderWidth(mLockView.getBorderWidth());
        model.setBorderColor(mLockView.getBorderColor());
        model.setMultiColor(mLockView.getMultiColor());

        baseSave(model);

        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader loader) {
        PatternLockElementModal modal = (PatternLockElementModal) model;

        ViewModelHelper.restoreToView(getElementView(), modal, getStage().getWidth(), getStage().getHeight());

        mLockView.restoreLockItemsFromModel(modal.getItemModels(), loader);
        mLockView.setBorderWidth(modal.getBorderWidth());
        mLockView.setBorderColor(modal.getBorderColor());
        mLockView.setMultiColor(modal.getMultiColor());

        // This goes through setItemSizeRatio, so restoring also calls setModified.
        setItemSizeRatio(modal.getItemSizeRatio());

        baseRestore(model);
        // The highlight image is refreshed only outside edit mode.
        if (getStage().getState() != Stage.STATE_EDIT) {
            mLockView.updateHighlightImage();
        }

    }

    @Override
    public void startEditionFlow() {
        getLockView().showLockItemMask(true);
    }

    @Override
    public void finishEditionFlow() {
        getLockView().showLockItemMask(false);
    }

    @Override
    public boolean isOperating() {
        return mLockView.isOperating();
    }

    class ShakeInterpolator implements Interpolator {
        int mCycle = 1;

        ShakeInterpolator(int cycle) {
            this.mCycle = cycle;
        }

        @Override
        public float getInterpolation(float input) {
            // Maps input 0..1 onto mCycle full sine waves within 0..1. With three cycles, input 0
            // gives 0.5, 1/12 gives 1.0 and 1/4 gives 0.0.
            return (float) (.5 + .5 * Math.sin(2 * Math.PI * input * mCycle));
        }
    }

}
