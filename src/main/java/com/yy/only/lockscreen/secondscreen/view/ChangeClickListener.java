/*
 * Handles a click on a theme's change button. It logs an analytics event, then hands the theme to
 * the view's page bridge.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemePackageModel;

final class ChangeClickListener implements View.OnClickListener {

	final ThemePackageModel themeModel;
	final QuickChangeView quickChangeView;

	ChangeClickListener(QuickChangeView quickChangeView,
			ThemePackageModel themeModel) {
		this.quickChangeView = quickChangeView;
		this.themeModel = themeModel;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(OnlyApplication.getInstance(),
				"click_change_in_second_screen");
		// SecondScreenController sets itself as this bridge; its onThemeSelected restores the
		// layout and unlocks to apply the theme. With no bridge, only the event is sent.
		if (quickChangeView.pageBridge != null) {
			quickChangeView.pageBridge.onThemeSelected(themeModel);
		}
	}
}
