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
import com.yy.only.diy.model.ImagePasswordLockElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.manager.ToastHelper;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapCache;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;

import java.util.Map;
import java.util.Set;

/**
 * Keypad lock with twelve image keys under a row of input dots. Each key adds one character, '0' +
 * its index; the fourth completes the password, which goes to the listener. Keys without an image
 * are hidden outside edition.
 */
public class ImagePasswordLockElement extends LockElement implements ImagePasswordLockView.Listener {
    private ImagePasswordLockView mLockView;
    private PasswordInputIndicator mIndicator;
    private StringBuilder mInput = new StringBuilder();

    public ImagePasswordLockElement(Context context) {
        super(context, 37);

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

        mLockView = new ImagePasswordLockView(context);
        mLockView.setListener(this);
        layout.addView(mLockView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);

        setSelectable(true);
        setRemovable(true);
        setVerticalTranslatable(true);
        getElementView().addConfigButton(R.drawable.icon_help, Gravity.RIGHT | Gravity.TOP);
    }

    public void setColorShader(int index, int color) {
        mLockView.setColorShader(index, color);
        setModified();
    }

    @Override
    public void onItemClicked(int index) {
        // Keys only take input once the lock is in a password state, not while the stage is
        // edited.
        if (getLockState() == LOCK_STATE_UNKNOWN) {
            return;
        }
        if (mIndicator.increaseInput()) {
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
    public void onItemImageChanged(int index) {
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
        ImagePasswordLockElementModel model = new ImagePasswordLockElementModel();
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());
        int count = ImagePasswordLockView.ITEM_COUNT;
        String[] imagePaths = new String[count];
        boolean[] monos = new boolean[count];
        int[] colorShaders = new int[count];
        int[] imageFlags = new int[count];
        String[] maskPathStrings = new String[count];
        for (int i = 0; i < count; i++) {
            imagePaths[i] = registry.registerBitmap(mLockView.getImage(i), AppStorage.newShapedImagePath(), true);
            monos[i] = mLockView.isMono(i);
            colorShaders[i] = mLockView.getColorShader(i);
            imageFlags[i] = mLockView.getItemImageFlag(i);
            maskPathStrings[i] = mLockView.getMaskPathString(i);
        }
        model.setImagePaths(imagePaths);
        model.setMonos(monos);
        model.setColorShaders(colorShaders);
        model.setImageFlags(imageFlags);
        model.setMaskPathStrings(maskPathStrings);
        model.setImageSizeRatio(mLockView.getImageSizeRatio());
        model.setOpacity(mLockView.getOpacity());
        model.setBorderWidth(mLockView.getBorderWidth());
        model.setBorderColor(mLockView.getBorderColor());
        model.setMultiColor(mLockView.getMultiColor());
        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        ImagePasswordLockElementModel lockModel = (ImagePasswordLockElementModel) model;
        ViewModelHelper.restoreToView(getElementView(), lockModel, getStage().getWidth(), getStage().getHeight());
        // The shared look goes first, so the drawables made for the images below are built with it.
        mLockView.setImageSizeRatio(lockModel.getImageSizeRatio());
        mLockView.setOpacity(lockModel.getOpacity());
        mLockView.setBorderWidth(lockModel.getBorderWidth());
        mLockView.setBorderColor(lockModel.getBorderColor());
        mLockView.setMultiColor(lockModel.getMultiColor());
        for (int i = 0; i < ImagePasswordLockView.ITEM_COUNT; i++) {
            String path = lockModel.getImagePaths()[i];
            Bitmap image = BitmapCache.getInstance().getBitmap(path);
            if (image == null) {
                image = bitmapLoader.getBitmap(path);
            }
            // Bit 0 of the flag marks a photo, as getItemImageFlag writes it.
            if ((lockModel.getImageFlags()[i] & 1) != 0) {
                mLockView.setPhoto(i, image, lockModel.getMaskPathStrings()[i]);
            } else {
                mLockView.setImage(i, image, lockModel.getMonos()[i]);
                mLockView.setColorShader(i, lockModel.getColorShaders()[i]);
            }
            mLockView.setItemVisibility(i, image != null);
        }
        if (getStage().getState() != Stage.STATE_EDIT) {
            mLockView.updateHighlightImage();
        }
        baseRestore(model);
    }

    @Override
    public void warmup(ElementModel model, Map<String, Bitmap> bitmapMap) {
        if (bitmapMap != null) {
            ImagePasswordLockElementModel lockModel = (ImagePasswordLockElementModel) model;
            for (int i = 0; i < ImagePasswordLockView.ITEM_COUNT; i++) {
                bitmapMap.put(lockModel.getImagePaths()[i], mLockView.getImage(i));
            }
        }
    }
}
