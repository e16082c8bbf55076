/*
 * Reacts to the lock switch in settings. Turning it off broadcasts
 * com.yy.only.ACTION_DISABLE_LOCK, and either state is reported as an enable or disable event.
 */
package com.yy.only.activity;

import android.content.Intent;

import com.yy.only.report.EventReporter;
import com.yy.only.view.ActionCallback;
import com.yy.only.view.OptionalClickbleComponentView;

final class LockToggleCallback implements ActionCallback {

    final LockSettingActivity activity;
    final OptionalClickbleComponentView toggleView;

    LockToggleCallback(LockSettingActivity activity, OptionalClickbleComponentView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    public final void onAction(Object obj) {
        // Only the off state broadcasts; turning the switch on sends nothing from here.
        if (!toggleView.isChecked()) {
            activity.sendBroadcast(new Intent("com.yy.only.ACTION_DISABLE_LOCK"));
        }
        EventReporter.reportEventOrAlternate("enable_lock", "disable_lock", toggleView.isChecked());
    }
}
