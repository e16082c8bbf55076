package com.yy.only.lockscreen.secondscreen.view;

import com.yy.only.diy.model.ThemePackageModel;

/**
 * Callback through which a page reports the theme the user picked.
 */
public interface ThemeSelectListener {
	public void onThemeSelected(ThemePackageModel themeModel);
}
