/*
 * Consumes every touch on the tools container by always returning true, so nothing beneath
 * receives it.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
	final SecondScreenController controller;

	PanelTouchListener(SecondScreenController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
