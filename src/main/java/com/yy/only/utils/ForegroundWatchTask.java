/*
 * Polls once a second to check whether the app opened after a password unlock is still in front,
 * and locks again as soon as another package takes the foreground.
 */
package com.yy.only.utils;

final class ForegroundWatchTask implements Runnable {
    final LockScreenManager owner;
    final String watchedPackage;

    ForegroundWatchTask(LockScreenManager aLockScreenManager,
                        String aWatchedPackage) {
        owner = aLockScreenManager;
        watchedPackage = aWatchedPackage;
    }

    @Override
    public final void run() {
        String topPackage = LockScreenManager.getForegroundPackage();
        // An empty string, which getForegroundPackage returns when it cannot tell, also counts as
        // a mismatch and relocks.
        if (!topPackage.equals(watchedPackage)) {
            owner.cancelWatchdog();
            owner.showLockScreen();
        } else {
            // Reposts itself on the manager's handler; cancelWatchdog removes it.
            owner.handler.postDelayed(this, 1000);
        }
    }
}
