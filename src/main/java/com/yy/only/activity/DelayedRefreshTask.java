/*
 * Posted by SettingsClickListener; calls setFloatingWindowAllowed and then updateStepBackground on
 * its MiuiSettingActivity, in that order.
 */
package com.yy.only.activity;

final class DelayedRefreshTask implements Runnable {
	final SettingsClickListener owner;

	DelayedRefreshTask(SettingsClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		MiuiSettingActivity.setFloatingWindowAllowed(owner.activity);
		MiuiSettingActivity.updateStepBackground(owner.activity);
	}
}
