/*
 * Advances the guide dialog's pager one page with a smooth scroll, then posts the dialog's
 * auto-scroll task on the main handler to run again in 2.5 seconds, so the loop repeats until the
 * task is removed.
 */
package com.yy.only.utils;

import com.yy.only.common.OnlyApplication;

final class AutoScrollTask implements Runnable {

	final GuideDialog guideDialog;

	AutoScrollTask(GuideDialog guideDialog) {
		this.guideDialog = guideDialog;
	}

	@Override
	public final void run() {
		guideDialog.pager.setCurrentItem(guideDialog.pager.getCurrentItem() + 1, true);
		OnlyApplication.getInstance().getMainHandler().postDelayed(guideDialog.autoScrollTask, 2500);
	}
}
