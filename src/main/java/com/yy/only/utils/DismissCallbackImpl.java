/*
 * Forwards the lock window's finish signal to the manager, which dismisses the lock screen with no
 * reason given.
 */
package com.yy.only.utils;

final class DismissCallbackImpl implements OnFinishListener {
    final LockScreenManager owner;

    DismissCallbackImpl(LockScreenManager aLockScreenManager) {
        owner = aLockScreenManager;
    }

    @Override
    public final void onFinish() {
        owner.dismissLockScreen(null);
    }
}
