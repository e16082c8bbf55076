/*
 * Base class for stage elements that collect a password. It keeps a lock state that changes only
 * through setLockState, which calls onLockStateChanged only when the new value differs from the
 * old one. Subclasses report an entered password through the protected listener. The will/did
 * hooks and the two checks are empty defaults that subclasses override to react to setting,
 * confirming and verifying a password.
 */
package com.yy.only.diy.element.lock;

import android.content.Context;
import android.graphics.Rect;

import com.yy.only.diy.Element;
import com.yy.only.diy.ElementView;

public abstract class LockElement extends Element {
    public static final int LOCK_STATE_UNKNOWN = -1;
    /** Set valid password operation. */
    public static final int LOCK_STATE_FIRST_SET_PASSWORD = 0;
    /** Confirm password operation. */
    public static final int LOCK_STATE_CONFIRM_PASSWORD = 1;
    /** Verify password operation. */
    public static final int LOCK_STATE_VERIFY_PASSWORD = 2;

    protected LockElementEventListener mLockElementEventListener;

    private int mLockState = LOCK_STATE_UNKNOWN;

    public LockElement(Context context, int codeType) {
        super(context, codeType);
        // mLockState already holds LOCK_STATE_UNKNOWN at this point, so this call changes nothing
        // and does not fire onLockStateChanged.
        setLockState(LOCK_STATE_UNKNOWN);

        setRotatable(false);
        setScalable(false);
    }

    @Override
    public int getZOrder() {
        return 2;
    }

    @Override
    public void restrictInBounds(Rect r) {
        // Shifts the view's offsets by however far each edge sticks out of r. For example, a left
        // of -10 against r.left 0 adds 10 to the horizontal offset. If both sides overflow, both
        // corrections are summed: left -10 and right 1090 against 0..1080 give +10 - 10 = 0.
        ElementView elementView = getElementView();
        int handleOffsetX = elementView.getOffsetH();
        int handleOffsetY = elementView.getOffsetV();

        // Need to move it into the screen concerning movable area.
        if (elementView.getLeft() < r.left) {
            handleOffsetX += r.left - elementView.getLeft();
        }

        if (elementView.getRight() > r.right) {
            handleOffsetX -= elementView.getRight() - r.right;
        }

        if (elementView.getTop() < r.top) {
            handleOffsetY += r.top - elementView.getTop();
        }

        if (elementView.getBottom() > r.bottom) {
            handleOffsetY -= elementView.getBottom() - r.bottom;
        }

        elementView.setOffsetH(handleOffsetX);
        elementView.setOffsetV(handleOffsetY);

    }

    public abstract void resetPasswordView();

    /**
     * By default no password is rejected; subclasses override this to apply their own rule.
     */
    public boolean isPasswordInvalidate(String password) {
        return false;
    }

    public boolean needsPassword() {
        return false;
    }

    public void willFirstSetPassword() {
    }

    public void willConfirmPassword() {
    }

    public void didSetPassword() {
    }

    public void didConfirmPasswordSuccess() {
    }

    public void didConfirmPasswordFailure() {
    }

    public void didVerifyPasswordSuccess() {
    }

    public void didVerifyPasswordFailure() {
    }

    public int getLockState() {
        return mLockState;
    }

    public void setLockState(int lockState) {
        // Setting the same state again is ignored, so onLockStateChanged sees only real
        // transitions and receives the previous state alongside the new one.
        if (mLockState != lockState) {
            int lastState = mLockState;
            mLockState = lockState;
            onLockStateChanged(mLockState, lastState);
        }
    }

    public void onLockStateChanged(int newState, int lastState) {
    }

    public void setLockElementEventListener(LockElementEventListener lockElementEventListener) {
        mLockElementEventListener = lockElementEventListener;
    }
}
