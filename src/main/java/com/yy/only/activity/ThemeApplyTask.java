package com.yy.only.activity;

/**
 * Calls showThemeShare with true. ThemeRevertTask makes the same call with false.
 */
final class ThemeApplyTask implements Runnable {
	final String themeName;
	final BaseThemeActivity activity;

	ThemeApplyTask(BaseThemeActivity activity, String themeName) {
		this.activity = activity;
		this.themeName = themeName;
	}

	@Override
	public final void run() {
		activity.showThemeShare(themeName, true);
	}
}
