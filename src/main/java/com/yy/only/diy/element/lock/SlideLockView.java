/*
 * A padded frame whose single child the user drags sideways. While in use, it takes every touch so
 * the child follows the finger. On release, it either animates the child off the right edge and
 * reports onSlideOut, or springs the child back to zero. At most one slide animation is kept in
 * mSlideAnimation, and each new one cancels the one before. The measured width is cut by a margin
 * on both sides.
 */
package com.yy.only.diy.element.lock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

public class SlideLockView extends FrameLayout {
    private boolean mInUse = false;
    private float mInitialMotion;
    private float mLastMotion;
    private static final int PADDING = 5;
    /**
     * 2 * 5 + 20 = 30 px per side, so onMeasure takes 60 px off the width.
     */
    private static final int MARGIN_H = 2 * PADDING + 2 * 10;

    OnSlideOutListener mListener;
    ObjectAnimator mSlideAnimation;

    public SlideLockView(Context context) {
        super(context);
        setPadding(PADDING, PADDING, PADDING, PADDING);
    }

    public void setInUse(boolean inUse) {
        mInUse = inUse;
    }

    public void setListener(OnSlideOutListener listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child) {
        addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When not in use, touches are neither intercepted nor handled, so children receive them
        // as usual.
        if (!mInUse) {
            return false;
        }

        final int action = event.getActionMasked();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = x;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastMotion = x;
                break;
        }
        // While in use, every event is intercepted, including DOWN, so children get no touches.
        // The DOWN position is recorded only here, and onTouchEvent relies on it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInUse) {
            return false;
        }

        final int action = event.getActionMasked();
        final float x = event.getX();

        View child = getUniqueChild();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Offset is measured from where the touch went down.
                float offset = x - mInitialMotion;
                if (child != null) {
                    if (offset > 0) {
                        child.setTranslationX(offset);
                    } else {
                        // A leftward drag is scaled by how far the finger has moved toward the
                        // left edge. Reaching x 0 moves the child all the way to the frame's left
                        // edge. For example, a start of 200, x of 100 and left of 40 give -100 /
                        // 200 * 40 = -20.
                        float left = child.getLeft();
                        float multiplier = offset / mInitialMotion;
                        offset = multiplier * left;
                        child.setTranslationX(offset);
                    }
                }
                mLastMotion = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int width = getWidth();
                offset = x - mInitialMotion;
                if (child != null) {
                    // The slide counts only when the release point is more than half the width to
                    // the right of the start. A width of 600 needs more than 300 px. CANCEL is
                    // judged the same way as UP.
                    if (offset > (width / 2f)) {
                        slideOut();
                    } else {
                        springBack();
                    }
                }
                break;
        }
        return true;
    }

    private View getUniqueChild() {
        if (getChildCount() == 0) {
            return null;
        }

        return getChildAt(0);
    }

    private void springBack() {
        if (mSlideAnimation != null) {
            mSlideAnimation.cancel();
            mSlideAnimation = null;
        }

        View child = getUniqueChild();
        if (child != null) {
            float startX = child.getTranslationX();
            // Animates from the current translation back to 0 over 200 ms, with a small overshoot.
            mSlideAnimation = ObjectAnimator.ofFloat(child, "translationX", startX, 0);
            mSlideAnimation.setDuration(200);
            mSlideAnimation.setInterpolator(new OvershootInterpolator(1));
            mSlideAnimation.start();
        }
    }

    private void slideOut() {
        if (mSlideAnimation != null) {
            mSlideAnimation.cancel();
            mSlideAnimation = null;
        }

        View child = getUniqueChild();
        if (child != null) {
            float startX = child.getTranslationX();
            // The end value places the child's left edge at the frame's right edge, so the child
            // is fully out of view.
            mSlideAnimation = ObjectAnimator.ofFloat(child, "translationX", startX, getWidth() - child.getLeft());
            mSlideAnimation.setInterpolator(new AccelerateInterpolator());
            mSlideAnimation.setDuration(200);
            mSlideAnimation.addListener(new Animator.AnimatorListener() {
                private boolean mCanceled = false;

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On Android, cancel() also triggers onAnimationEnd. The flag keeps a
                    // cancelled slide from reporting onSlideOut.
                    if (!mCanceled && mListener != null) {
                        mListener.onSlideOut();
                    }
                    mSlideAnimation = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }
            });
            mSlideAnimation.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Horizontal margin is taken on both sides.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize - 2 * MARGIN_H, MeasureSpec.EXACTLY);
        // The mode is forced to EXACTLY, so the width is always the offered size minus both
        // margins; the height spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void reset() {
        // Puts the child back at rest at once, without animation.
        getUniqueChild().setTranslationX(0);
    }

    public interface OnSlideOutListener {
        void onSlideOut();
    }
}
