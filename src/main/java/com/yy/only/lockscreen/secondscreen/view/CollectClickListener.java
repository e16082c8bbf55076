/*
 * Adds or removes a theme from the pending collection sync. It reports the choice as an event and
 * then toggles the icon.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.view.View;
import android.widget.ImageView;

import com.yy.only.account.AccountManager;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.report.EventReporter;

import java.util.HashMap;

final class CollectClickListener implements View.OnClickListener {

	final ImageView icon;
	final ThemePackageModel themeModel;
	final QuickChangeView quickChangeView;

	CollectClickListener(QuickChangeView quickChangeView, ImageView icon,
			ThemePackageModel themeModel) {
		this.quickChangeView = quickChangeView;
		this.icon = icon;
		this.themeModel = themeModel;
	}

	@Override
	public void onClick(View v) {
		String type;
		// An unselected icon means the theme is not yet collected. The click adds it and reports
		// "1"; a selected icon removes it and reports "0".
		if (!icon.isSelected()) {
			AccountManager.getInstance().getPendingCollectionSync().addTheme(themeModel);
			type = "1";
		} else {
			AccountManager.getInstance().getPendingCollectionSync().removeTheme(themeModel);
			type = "0";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("collect", type);
		EventReporter.reportEventWithParams("collect_in_second_screen", map);
		// Flipped last, so the next click takes the other branch.
		icon.setSelected(!icon.isSelected());
	}

}
