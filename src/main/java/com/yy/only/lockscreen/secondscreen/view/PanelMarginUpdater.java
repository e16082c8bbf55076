/*
 * Animates a view's bottom margin by writing each animated integer into its RelativeLayout params.
 * The view's params must be RelativeLayout.LayoutParams, or the cast fails.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

final class PanelMarginUpdater implements ValueAnimator.AnimatorUpdateListener {

	final View view;
	final ToolPanel panel;

	PanelMarginUpdater(ToolPanel panel, View view) {
		this.panel = panel;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.bottomMargin = (Integer) animator.getAnimatedValue();
		view.setLayoutParams(layoutParams);
	}
}
