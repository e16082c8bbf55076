/*
 * Action callback for the auto-disable-system-lock switch. It broadcasts a status-change action,
 * then saves the switch state in the preference store.
 */
package com.yy.only.activity;

import android.content.Intent;

import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.ActionCallback;
import com.yy.only.view.OptionalClickbleComponentView;

final class SystemLockToggleListener implements ActionCallback {
    private final CloseOtherLockScreenEntryActivity activity;
    private final OptionalClickbleComponentView view;

    SystemLockToggleListener(CloseOtherLockScreenEntryActivity activity, OptionalClickbleComponentView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onValueChanged(Object value) {
        Intent intent = new Intent("com.yy.only.ACTION_AUTO_DISABLE_SYSTEM_LOCK_STATUS_CHANGED");
        activity.sendBroadcast(intent);
        // The saved value comes from the view's checked state, not from the callback's argument.
        PreferenceStore.putBoolean("PREFERENCE_AUTO_DISABLE_SYSTEM_LOCK", view.isChecked());
    }

}
