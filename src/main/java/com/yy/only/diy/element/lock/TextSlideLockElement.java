/*
 * Shows a "slide to unlock" lock screen element: shimmering text inside a SlideLockView, and a
 * full slide reports a finished password entry. The constructor builds the view tree and sets
 * default text, size, colour and shimmer. save and restore move text, typeface, colour, text size
 * and the shimmer bitmap to and from a TextSlideLockElementModel. Layout is stored relative to the
 * stage size, so both need an attached stage. Each setter goes through the inner ShimmerTextView2
 * and, except setShimmerImage, marks the element modified.
 */
package com.yy.only.diy.element.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.yy.only.beauty2.R;
import com.yy.only.manager.ToastHelper;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.diy.model.TextSlideLockElementModel;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapCache;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.TypefaceManager;
import com.yy.only.view.ShimmerTextView2;

import java.util.Map;
import java.util.Set;

public class TextSlideLockElement extends LockElement {
    private static final float DEFAULT_TEXT_SIZE = 40;
    private SlideLockView mSlideView;
    private ShimmerTextView2 mTextView;

    public TextSlideLockElement(Context context) {
        super(context, 34);

        // The slider starts out of use so dragging does nothing while the element is edited. onUse
        // and onAttachStage turn it on for the apply and set-password states.
        mSlideView = new SlideLockView(context);
        mSlideView.setInUse(false);
        mSlideView.setListener(new SlideLockView.OnSlideOutListener() {
            @Override
            public void onSlideOut() {
                // A completed slide counts as a finished password entry with empty input, so the
                // slide is the whole unlock gesture. With no listener set, a slide has no effect.
                if (mLockElementEventListener != null) {
                    mLockElementEventListener.onInputPasswordComplete("");
                }
            }
        });

        mTextView = new ShimmerTextView2(context);
        mTextView.setText(getContext().getString(R.string.slide_to_unlock));
        mTextView.setTextSize(DEFAULT_TEXT_SIZE);
        mTextView.setTextColor(Color.BLACK);
        // The default shimmer comes from a bundled drawable and uses resource index 0. save
        // records that index next to the bitmap.
        mTextView.setShimmerImage(BitmapFactory.decodeResource(getResources(), R.drawable.shade_lucid_28), 0);
        mSlideView.addView(mTextView);

        // The slider fills the element's width, and its height wraps the text view added just
        // above.
        mSlideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mSlideView);

        setRemovable(true);
        setSelectable(true);
        setVerticalTranslatable(true);
        getElementView().addConfigButton(R.drawable.icon_help, Gravity.TOP | Gravity.RIGHT);
    }

    @Override
    public Model save(BitmapKeyRegistry registry, Set<Integer> typefaceIdSet) {
        TextSlideLockElementModel model = new TextSlideLockElementModel();
        // Position and size are saved relative to the stage's current width and height, so
        // getStage() must not be null when saving.
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());
        model.setText(mTextView.getText());
        model.setTypefaceId(mTextView.getTypefaceId());
        model.setColor(mTextView.getTextColor());
        model.setShimmerResourceIndex(mTextView.getShimmerResourceIndex());
        // The current shimmer bitmap is registered under a freshly made image path, and only the
        // returned path goes into the model. restore and warmup later look the bitmap up by that
        // path.
        final String imagePath = registry.registerBitmap(mTextView.getShimmerBitmap(), AppStorage.newShapedImagePath(), true);
        model.setShimmerImagePath(imagePath);
        model.setTextSize(mTextView.getTextSize());
        // The typeface id is reported so the caller can gather every font the saved layout uses.
        typefaceIdSet.add(getTypefaceId());
        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        TextSlideLockElementModel lockModel = (TextSlideLockElementModel) model;
        ViewModelHelper.restoreToView(getElementView(), lockModel, getStage().getWidth(), getStage().getHeight());
        setText(lockModel.getText());
        int typefaceId = lockModel.getTypefaceId();
        // A font that is not available on this device falls back to typeface 0 rather than failing
        // the restore.
        if (!TypefaceManager.getInstance(getContext()).isFontAvailable(typefaceId)) {
            typefaceId = 0;
        }
        setTypefaceId(typefaceId);
        setTextColor(lockModel.getColor());
        // The in-memory BitmapCache is checked first, and the loader is used only when the cache
        // has no bitmap for the saved path.
        Bitmap shimmerBitmap = BitmapCache.getInstance().getBitmap(lockModel.getShimmerImagePath());
        if (shimmerBitmap == null) {
            shimmerBitmap = bitmapLoader.getBitmap(lockModel.getShimmerImagePath());
        }
        setShimmerImage(shimmerBitmap, lockModel.getShimmerResourceIndex());
        setTextSize(lockModel.getTextSize());
        // baseRestore runs last, after every element-specific property has been applied.
        baseRestore(model);
    }

    /**
     * Unlike clearShimmerEffect and the other setters, this does not call setModified.
     */
    public void setShimmerImage(Bitmap shimmerBitmap, int resourceIndex) {
        mTextView.setShimmerImage(shimmerBitmap, resourceIndex);
    }

    public int getTypefaceId() {
        return mTextView.getTypefaceId();
    }

    public void setTypefaceId(int typefaceId) {
        mTextView.setTypefaceId(typefaceId);
        setModified();
    }

    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
        setModified();
    }

    public int getTextColor() {
        return mTextView.getTextColor();
    }

    public void clearShimmerEffect() {
        mTextView.clearShimmerEffect();
        setModified();
    }

    public float getTextSize() {
        return mTextView.getTextSize();
    }

    public void setTextSize(float size) {
        mTextView.setTextSize(size);
        setModified();
    }

    public String getText() {
        return mTextView.getText();
    }

    public void setText(String text) {
        mTextView.setText(text);
        setModified();
    }

    @Override
    public void resetPasswordView() {
        // Puts the slider back to its start position after a failed or finished attempt.
        mSlideView.reset();
    }

    @Override
    public void didVerifyPasswordSuccess() {
    }

    @Override
    public void didSetPassword() {
        // After a password is set, the only feedback is a short success toast.
        ToastHelper.getInstance().showToast(getContext(), R.string.setting_password_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void onUse() {
        mSlideView.setInUse(true);
        super.onUse();
    }

    @Override
    public void onAttachStage(Stage stage) {
        switch (stage.getState()) {
            case Stage.STATE_APPLY:
                mSlideView.setInUse(true);
                setLockState(LOCK_STATE_VERIFY_PASSWORD);
                break;
            case Stage.STATE_SET_PASSWORD:
                mSlideView.setInUse(true);
                setLockState(LOCK_STATE_FIRST_SET_PASSWORD);
                break;
        }
    }

    @Override
    public void warmup(ElementModel m, Map<String, Bitmap> bitmapMap) {
        if (bitmapMap != null) {
            TextSlideLockElementModel model = (TextSlideLockElementModel) m;
            // Pre-fills the caller's map with the live shimmer bitmap under the model's saved
            // path, so it can be used without decoding from disk. A null map makes this a no-op.
            bitmapMap.put(model.getShimmerImagePath(), mTextView.getShimmerBitmap());
        }
    }

    public EditText initTextContentEdition() {
        final EditText editText = mTextView.createEditText(getText());
        // While the text is still the default string, the whole text is selected on focus, so
        // typing replaces it at once.
        if (getContext().getString(R.string.slide_to_unlock).equals(mTextView.getText())) {
            editText.setSelectAllOnFocus(true);
        }
        return editText;
    }

    public void finishTextContentEdition() {
        String newText = mTextView.getEditedText();
        // The text is replaced only when editing produced a non-null string that differs from the
        // current text. An unchanged edit therefore does not mark the element modified.
        if (newText != null && newText.compareTo(getText()) != 0) {
            setText(newText);
        }
    }
}
