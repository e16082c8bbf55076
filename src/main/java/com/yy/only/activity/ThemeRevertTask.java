package com.yy.only.activity;

/**
 * Calls showThemeShare with false. ThemeApplyTask makes the same call with true.
 */
final class ThemeRevertTask implements Runnable {
	final String themeName;
	final BaseThemeActivity activity;

	ThemeRevertTask(BaseThemeActivity activity, String themeName) {
		this.activity = activity;
		this.themeName = themeName;
	}

	@Override
	public final void run() {
		activity.showThemeShare(themeName, false);
	}
}
