/*
 * Watches fling gestures on the panel.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PanelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final SecondScreenController controller;

	PanelGestureListener(SecondScreenController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling counts as vertical when its vertical speed is at least 1.2 times the horizontal.
		// A downward one calls showSimpleMode.
		if (Math.abs(velocityX) * 1.2 <= Math.abs(velocityY)) {
			if (velocityY > 0) {
				controller.showSimpleMode();
			} else if (!controller.simpleMode && controller.expanded) {
			}
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
