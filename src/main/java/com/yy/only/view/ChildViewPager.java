/*
 * ViewPager that handles every touch itself and reports each event to an optional
 * PagerTouchListener. It turns a near-still press and release into an item click, and on each move
 * decides whether its parent may take over the gesture.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

	PointF downPoint = new PointF();
	PointF lastPoint = new PointF();
	PagerTouchListener touchListener;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// all touches are handled in onTouchEvent
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		lastPoint.x = ev.getX();
		lastPoint.y = ev.getY();

		if (touchListener != null)
			touchListener.onPagerTouch(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
			// Stops the parent from taking the gesture from the start; later moves may allow it
			// again.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastPoint.x - downPoint.x);
			int dy = (int) (lastPoint.y - downPoint.y);
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			// Only mostly horizontal drags change the parent's permission. Dragging right on the
			// first page or left on the last keeps the parent blocked; any other horizontal drag
			// lets the parent intercept.
			if (Math.abs(dx) > Math.abs(dy)) {
				if (dx > 0 && getCurrentItem() == 0) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else if (dx < 0 && getCurrentItem() == count - 1) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			int dx1 = (int) (lastPoint.x - downPoint.x);
			int dy1 = (int) (lastPoint.y - downPoint.y);
			// Distance in pixels from press to release. dx1 3 and dy1 4 give exactly 5, which is
			// not below 5, so that release is not a tap.
			double distance = Math.sqrt(dx1 * dx1 + dy1 * dy1);
			// a very short movement counts as a tap on the current item
			if (distance < 5){
				if (touchListener != null)
					touchListener.onItemClick(getCurrentItem());
				// A tap returns without passing the release on to ViewPager.
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onTouchEvent(ev);
	}

}
