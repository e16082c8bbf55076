package com.yy.only.view;

import android.widget.PopupWindow;

/**
 * Drops the LoL popup when it is dismissed, so the next show builds it again from fresh data.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

	final LolAchievementPopupWindow window;

	PopupDismissListener(LolAchievementPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onDismiss() {
		LolAchievementPopupWindow.clearPopupWindow(window);
	}
}
