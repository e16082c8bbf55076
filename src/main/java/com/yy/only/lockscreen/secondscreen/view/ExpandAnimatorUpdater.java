/*
 * Interpolates the simple-mode shrink from 0 to 100 progress. It moves the quick change
 * container's margins and the tools container's top margin on each frame, then reports the
 * progress.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

final class ExpandAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

	final RelativeLayout.LayoutParams toolsParams;
	final int horizontalMargin;
	final int topMargin;
	final int bottomMargin;
	final RelativeLayout.LayoutParams containerParams;
	final SecondScreenController controller;
	final int toolsTopStart;
	final int toolsTopEnd;

	ExpandAnimatorUpdater(SecondScreenController controller, RelativeLayout.LayoutParams toolsParams,
			int horizontalMargin, int topMargin, int bottomMargin, RelativeLayout.LayoutParams containerParams,
			int toolsTopStart, int toolsTopEnd) {
		this.controller = controller;
		this.toolsParams = toolsParams;
		this.horizontalMargin = horizontalMargin;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		this.containerParams = containerParams;
		this.toolsTopStart = toolsTopStart;
		this.toolsTopEnd = toolsTopEnd;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Progress is read from the controller's simpleAnimator, the one this updater is attached
		// to, and runs 0 to 100.
		int progress = (Integer) controller.simpleAnimator.getAnimatedValue();
		// Linear blend with integer division. For example, a horizontal margin of 30 px at
		// progress 50 gives 15 px.
		toolsParams.leftMargin = 0 + (horizontalMargin - 0) * progress / 100;
		toolsParams.rightMargin = 0 + (horizontalMargin - 0) * progress / 100;
		toolsParams.topMargin = 0 + (topMargin - 0) * progress / 100;
		// The bottom margin shrinks from its start value to 0 while the top margin grows to the
		// passed topMargin. showSimpleMode passes the screen height as that topMargin.
		toolsParams.bottomMargin = bottomMargin + (0 - bottomMargin) * progress / 100;
		controller.quickChangeContainer.setLayoutParams(toolsParams);
		// With the controller's values, this moves from screenHeight minus the simple height down
		// to screenHeight. For example, 1920 and 200 give 1720 at progress 0, 1820 at 50 and 1920
		// at 100.
		containerParams.topMargin = toolsTopStart + (toolsTopEnd - toolsTopStart) * progress / 100;
		controller.toolsContainer.setLayoutParams(containerParams);

		// report progress
		if (controller.listener != null) {
			controller.listener.onProgress(progress);
		}

	}
}
