/*
 * Places the hint view above or below the lock element after a layout pass, choosing by how much
 * room each side has, then unregisters itself so the placement runs once.
 */
package com.yy.only.activity;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.yy.only.diy.ElementType;
import com.yy.only.diy.ElementView;
import com.yy.only.diy.ElementViewContainer;

final class ElementPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PasswordSettingActivity activity;

	ElementPositionListener(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		ElementView elementView = activity.lockElement.getElementView();
		ElementViewContainer stageView = activity.stage.getStageView();
		Rect elementViewRect = stageView.getElementViewBounds(elementView);
		// The bounds start in the stage's coordinates; offsetDescendantRectToMyCoords converts
		// them in place to contentLayout's, so they can be compared with its height.
		activity.contentLayout.offsetDescendantRectToMyCoords(stageView, elementViewRect);
		int eTop = elementViewRect.top;
		// eTop is the room above the element and eBottom the room below it; for example, a 1000 px
		// layout with the element ending at 800 gives eBottom 200.
		int eBottom = activity.contentLayout.getHeight() - elementViewRect.bottom;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.hintView.getLayoutParams();

		// Place the hint on the side of the element that has more room
		if (activity.lockElement.getElementType() == ElementType.SLIDE_LOCK) {
			// A slide lock goes above when the hint fits in the room above; bottomMargin = height
			// - top - 10 puts the hint's bottom 10 px below the element's top.
			if (eTop >= activity.hintView.getHeight()) {
				layoutParams.bottomMargin = activity.contentLayout.getHeight() - elementViewRect.top - 10;
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			} else {
				layoutParams.topMargin = elementViewRect.bottom;
				layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			}
		} else {
			// When both gaps are under 10 px, the hint is centered over the element.
			if (eTop < 10 && eBottom < 10) {
				layoutParams.bottomMargin = 0;
				layoutParams.gravity = Gravity.CENTER;
			} else {
				// Takes the larger gap with 100 px of space; for example, height 1000 and top 600
				// give bottomMargin 500, so the hint ends at y 500.
				if (eTop > eBottom) {
					layoutParams.bottomMargin = activity.contentLayout.getHeight() - elementViewRect.top + 100;
					layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				} else {
					layoutParams.topMargin = elementViewRect.bottom + 100;
					layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				}
			}
		}
		activity.hintView.setLayoutParams(layoutParams);
		// Without this removal, the hint would be placed again on every later layout pass.
		activity.lockElement.getElementView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
