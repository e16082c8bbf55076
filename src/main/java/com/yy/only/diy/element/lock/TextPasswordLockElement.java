package com.yy.only.diy.element.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yy.only.beauty2.R;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.diy.model.TextPasswordLockElementModel;
import com.yy.only.manager.ToastHelper;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapCache;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.TypefaceManager;

import java.util.Map;
import java.util.Set;

/**
 * Keypad lock with twelve text keys under a row of input dots. Key 10 (bottom left) cancels the
 * input and key 11 (bottom right) deletes the last key; every other key adds one character,
 * '0' + its index. The fourth character completes the password, which goes to the listener.
 */
public class TextPasswordLockElement extends LockElement implements TextPasswordLockView.Listener {
    private static final int CANCEL_ITEM = 10;
    private static final int DELETE_ITEM = 11;

    private TextPasswordLockView mLockView;
    private PasswordInputIndicator mIndicator;
    private StringBuilder mInput = new StringBuilder();

    public TextPasswordLockElement(Context context) {
        super(context, 36);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The keypad measures narrower than the element, so it is centred.
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The indicator has no size of its own, so it gets the height of two outer radii.
        mIndicator = new PasswordInputIndicator(context);
        layout.addView(mIndicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                2 * getResources().getDimensionPixelSize(R.dimen.password_lock_indicator_outer_radius)));

        mLockView = new TextPasswordLockView(context);
        mLockView.setListener(this);
        layout.addView(mLockView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);

        setSelectable(true);
        setRemovable(true);
        setVerticalTranslatable(true);
        getElementView().addConfigButton(R.drawable.icon_help, Gravity.RIGHT | Gravity.TOP);
    }

    /**
     * The input dots take the text colour too.
     */
    public void setTextColor(int color) {
        mLockView.setTextColor(color);
        mIndicator.setColor(color);
        setModified();
    }

    @Override
    public void onItemClicked(int index) {
        // Keys only take input once the lock is in a password state, not while the stage is
        // edited.
        if (getLockState() == LOCK_STATE_UNKNOWN) {
            return;
        }
        if (index == CANCEL_ITEM) {
            onCancelClicked();
        } else if (index == DELETE_ITEM) {
            onDeleteClicked();
        } else if (mIndicator.increaseInput()) {
            mInput.append((char) ('0' + index));
            if (mInput.length() == PasswordInputIndicator.TOTAL_INPUT_COUNT && mLockElementEventListener != null) {
                mLockElementEventListener.onInputPasswordComplete(mInput.toString());
            }
        }
    }

    @Override
    public void onNoItemClicked() {
    }

    @Override
    public void onCancelClicked() {
        resetPasswordView();
    }

    @Override
    public void onDeleteClicked() {
        if (mIndicator.decreaseInput()) {
            mInput.deleteCharAt(mInput.length() - 1);
        }
    }

    @Override
    public void onTextChanged(int index) {
        setModified();
    }

    @Override
    public void resetPasswordView() {
        mInput.setLength(0);
        mIndicator.resetInput();
    }

    @Override
    public boolean needsPassword() {
        return true;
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
    public void onAttachStage(Stage stage) {
        // State 0 edits the keys, 1 verifies the password and 2 sets it.
        switch (stage.getState()) {
            case Stage.STATE_EDIT:
                mLockView.setEditionMode(true);
                break;
            case Stage.STATE_APPLY:
                setLockState(LOCK_STATE_VERIFY_PASSWORD);
                break;
            case Stage.STATE_SET_PASSWORD:
                setLockState(LOCK_STATE_FIRST_SET_PASSWORD);
                break;
            default:
                break;
        }
    }

    @Override
    public Model save(BitmapKeyRegistry registry, Set<Integer> typefaceIdSet) {
        TextPasswordLockElementModel model = new TextPasswordLockElementModel();
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());
        model.setTexts(mLockView.getTexts());
        model.setTextColor(mLockView.getTextColor());
        model.setButtonColor(mLockView.getButtonColor());
        model.setTypefaceId(mLockView.getTypefaceId());
        model.setBackgroundSizeRatio(mLockView.getBackgroundSizeRatio());
        model.setTextSizeRatio(mLockView.getTextSizeRatio());
        model.setShimmerResourceIndex(mLockView.getShimmerResourceIndex());
        model.setShimmerImagePath(registry.registerBitmap(mLockView.getShimmerImage(), AppStorage.newShapedImagePath(), true));
        typefaceIdSet.add(mLockView.getTypefaceId());
        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        TextPasswordLockElementModel lockModel = (TextPasswordLockElementModel) model;
        ViewModelHelper.restoreToView(getElementView(), lockModel, getStage().getWidth(), getStage().getHeight());
        mLockView.setTexts(lockModel.getTexts());
        setTextColor(lockModel.getTextColor());
        mLockView.setButtonColor(lockModel.getButtonColor());
        int typefaceId = lockModel.getTypefaceId();
        if (!TypefaceManager.getInstance(getContext()).isFontAvailable(typefaceId)) {
            typefaceId = 0;
        }
        mLockView.setTypefaceId(typefaceId);
        mLockView.setBackgroundSizeRatio(lockModel.getBackgroundSizeRatio());
        mLockView.setTextSizeRatio(lockModel.getTextSizeRatio());
        Bitmap shimmerBitmap = BitmapCache.getInstance().getBitmap(lockModel.getShimmerImagePath());
        if (shimmerBitmap == null) {
            shimmerBitmap = bitmapLoader.getBitmap(lockModel.getShimmerImagePath());
        }
        mLockView.setShimmerImage(shimmerBitmap, lockModel.getShimmerResourceIndex());
        baseRestore(model);
    }

    @Override
    public void warmup(ElementModel model, Map<String, Bitmap> bitmapMap) {
        if (bitmapMap != null) {
            bitmapMap.put(((TextPasswordLockElementModel) model).getShimmerImagePath(), mLockView.getShimmerImage());
        }
    }
}
