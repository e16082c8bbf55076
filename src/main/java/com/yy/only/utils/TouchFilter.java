/*
 * For each touch that reaches the overlay root, decides whether the tool panel consumes it or it
 * passes on to the stage.
 */
package com.yy.only.utils;

import android.view.MotionEvent;

import com.yy.only.diy.Element;
import com.yy.only.lockscreen.secondscreen.view.TouchInterceptor;

final class TouchFilter implements TouchInterceptor {
    final LockScreenWindow owner;
    final Element lockElement;
    final Element lolPluginElement;
    final boolean isFreeLock;

    TouchFilter(LockScreenWindow owner, Element lockElement,
                Element lolPluginElement, boolean isFreeLock) {
        this.owner = owner;
        this.lockElement = lockElement;
        this.lolPluginElement = lolPluginElement;
        this.isFreeLock = isFreeLock;
    }

    @Override
    public final boolean onInterceptTouch(MotionEvent motionEvent) {
        boolean handled;
        // An unlocked panel with an active gesture gets every touch first.
        if (owner.toolPanel != null && !owner.toolPanel.isLocked() && owner.toolPanel.isGestureActive()) {
            handled = owner.toolPanel.dispatchTouch(motionEvent);
        } else {
            // While the lock or plugin element is being operated, the touch goes to the stage and
            // the panel's gesture is resumed.
            boolean operating = lockElement.isOperating() || (lolPluginElement != null && lolPluginElement.isOperating());
            if (operating) {
                if (owner.toolPanel != null) {
                    owner.toolPanel.resumeGesture();
                }
                handled = false;
            } else {
                handled = (owner.toolPanel != null) ? owner.toolPanel.dispatchTouch(motionEvent) : false;
                // Panel handling counts only for free-lock themes or while the panel accepts
                // touches; toolPanel is never null here when dispatch returned true.
                handled = handled && (isFreeLock || owner.toolPanel.isTouchEnabled());
            }
        }
        return handled;
    }
}
