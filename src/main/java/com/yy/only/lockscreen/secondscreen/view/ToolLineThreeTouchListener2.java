package com.yy.only.lockscreen.secondscreen.view;

import android.view.MotionEvent;
import android.view.View;

final class ToolLineThreeTouchListener2 implements View.OnTouchListener {

	final ToolLineThree toolLine;

	ToolLineThreeTouchListener2(ToolLineThree toolLine) {
		this.toolLine = toolLine;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes the action code with true to onAdjustTouch and consumes every touch.
		toolLine.onAdjustTouch(true, event.getAction());
		return true;
	}
}
