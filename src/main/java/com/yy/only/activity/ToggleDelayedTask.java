/*
 * Posted by ToggleClickListener one second after a click; calls setAutoLaunchAllowed and then
 * updateStepBackground on its MiuiSettingActivity.
 */
package com.yy.only.activity;

final class ToggleDelayedTask implements Runnable {
	final ToggleClickListener owner;

	ToggleDelayedTask(ToggleClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		MiuiSettingActivity.setAutoLaunchAllowed(owner.activity);
		MiuiSettingActivity.updateStepBackground(owner.activity);
	}
}
