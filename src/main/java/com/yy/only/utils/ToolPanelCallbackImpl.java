/*
 * Installed as the root view's back listener; when it fires, it pauses the tool panel's gesture if
 * one is active and otherwise does nothing.
 */
package com.yy.only.utils;

import com.yy.only.lockscreen.secondscreen.view.ReadyListener;

final class ToolPanelCallbackImpl implements ReadyListener {
    final LockScreenWindow owner;

    ToolPanelCallbackImpl(LockScreenWindow aLockScreenWindow) {
        owner = aLockScreenWindow;
    }

    @Override
    public final void onReady() {
        if (owner.toolPanel != null) {
            if (owner.toolPanel.isGestureActive()) {
                owner.toolPanel.pauseGesture();
            }
        }
    }
}
