package com.yy.only.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.only.utils.Logger;

final class LockContinueReceiver extends BroadcastReceiver {
	final PasswordSettingActivity activity;

	LockContinueReceiver(PasswordSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Null intents and any other action are ignored. Only ACTION_LOCK_SCREEN_CONTINUE starts
		// the lock screen.
		if (intent != null && "ACTION_LOCK_SCREEN_CONTINUE".equals(intent.getAction())) {
			Logger.debug("debug LockScreenBroadcast() come in.");
			PasswordSettingActivity.startLockScreen(activity);
		}
	}
}
