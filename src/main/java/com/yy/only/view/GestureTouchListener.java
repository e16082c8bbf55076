package com.yy.only.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Runs the action when a touch on the view is a tap: it is released within the touch slop of
 * where it went down.
 */
public final class GestureTouchListener implements View.OnTouchListener {

	private final Runnable action;
	private float downX;
	private float downY;

	public GestureTouchListener(Runnable action) {
		this.action = action;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
				action.run();
			}
			break;
		}
		return true;
	}
}
