package com.yy.only.diy.element.lock;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.diy.ElementViewContainer;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.FreeLockElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;

import java.util.Set;

/**
 * Slide anywhere, in any direction, to unlock. A slide longer than half the stage width reports an
 * empty password to the listener; a shorter one does nothing. The element itself only shows a
 * hint text.
 */
public class FreeLockElement extends LockElement implements ElementViewContainer.TouchEventHandler {
    private TextView mTextView;

    private boolean mSlideStart = false;
    private float mInitialX, mInitialY;

    public FreeLockElement(Context context) {
        super(context, 35);

        mTextView = new TextView(context);
        mTextView.setText(R.string.free_slide_to_unlock);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mTextView);

        setSelectable(true);
        setRemovable(true);
        setVerticalTranslatable(true);
    }

    @Override
    public void resetPasswordView() {
        mSlideStart = false;
    }

    @Override
    public boolean isOperating() {
        return mSlideStart;
    }

    /**
     * Takes every gesture on the stage while the lock is in a password state.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSlideStart = getLockState() != LOCK_STATE_UNKNOWN;
                mInitialX = event.getX();
                mInitialY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mSlideStart) {
                    mSlideStart = false;
                    float dx = event.getX() - mInitialX;
                    float dy = event.getY() - mInitialY;
                    if (Math.sqrt(dx * dx + dy * dy) > getStage().getWidth() / 2f && mLockElementEventListener != null) {
                        mLockElementEventListener.onInputPasswordComplete("");
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mSlideStart = false;
                break;
        }
        return mSlideStart;
    }

    @Override
    public ElementViewContainer.TouchEventHandler getTouchEventHandler() {
        return this;
    }

    @Override
    public void onAttachStage(Stage stage) {
        switch (stage.getState()) {
            case Stage.STATE_APPLY:
                setLockState(LOCK_STATE_VERIFY_PASSWORD);
                break;
            case Stage.STATE_SET_PASSWORD:
                setLockState(LOCK_STATE_FIRST_SET_PASSWORD);
                break;
        }
    }

    @Override
    public Model save(BitmapKeyRegistry registry, Set<Integer> typefaceIdSet) {
        FreeLockElementModel model = new FreeLockElementModel();
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());
        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        ViewModelHelper.restoreToView(getElementView(), (FreeLockElementModel) model, getStage().getWidth(),
                getStage().getHeight());
        baseRestore(model);
    }
}
