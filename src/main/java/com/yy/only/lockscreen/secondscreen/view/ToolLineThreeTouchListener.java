package com.yy.only.lockscreen.secondscreen.view;

import android.view.MotionEvent;
import android.view.View;

final class ToolLineThreeTouchListener implements View.OnTouchListener {

	final ToolLineThree toolLine;

	ToolLineThreeTouchListener(ToolLineThree toolLine) {
		this.toolLine = toolLine;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes the action code with false to onAdjustTouch and consumes every touch.
		toolLine.onAdjustTouch(false, event.getAction());
		return true;
	}
}
