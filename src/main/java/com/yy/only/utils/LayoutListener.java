/*
 * After the lock window's first layout pass, moves every stage element back inside the stage area,
 * minus a 50 dp strip at the bottom.
 */
package com.yy.only.utils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.yy.only.diy.Element;

import java.util.LinkedList;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LockScreenWindow owner;

    LayoutListener(LockScreenWindow aLockScreenWindow) {
        owner = aLockScreenWindow;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed at once, so the clamping runs on the first layout only and not on every later
        // pass.
        owner.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // For example, a 1080×1920 px stage at a density where 50 dp is 150 px keeps elements
        // inside 1080×1770.
        Rect stageRect = new Rect(0, 0, owner.stage.getWidth(), owner.stage.getHeight()
                - DisplayUtils.dpToPx(50.0F));
        LinkedList<Element> elements = owner.stage.getElements();
        if (elements != null) {
            for (Element element : elements) {
                element.restrictInBounds(stageRect);
            }
        }
    }
}
