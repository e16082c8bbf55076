/*
 * Action callback that ignores the value it receives and opens CloseOtherLockScreenActivity from
 * the entry activity, which it does not finish.
 */
package com.yy.only.activity;

import android.content.Intent;

import com.yy.only.view.ActionCallback;

final class OpenLockSettingsListener implements ActionCallback {
    private final CloseOtherLockScreenEntryActivity activity;

    OpenLockSettingsListener(CloseOtherLockScreenEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(Object value) {
        Intent intent = new Intent(activity, CloseOtherLockScreenActivity.class);
        activity.startActivity(intent);
    }

}
