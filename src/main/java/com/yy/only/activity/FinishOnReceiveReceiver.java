/*
 * Finishes the held activity on any broadcast that reaches this receiver; the intent and its
 * action are not checked, so the registration alone decides what ends it.
 */
package com.yy.only.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishOnReceiveReceiver extends BroadcastReceiver {
	final BasicActivity activity;

	FinishOnReceiveReceiver(BasicActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
