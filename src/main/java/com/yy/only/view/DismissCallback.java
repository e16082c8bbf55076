package com.yy.only.view;

/**
 * Told when the user closes a GuideStepsView.
 */
public interface DismissCallback {
	void onDismiss();
}
