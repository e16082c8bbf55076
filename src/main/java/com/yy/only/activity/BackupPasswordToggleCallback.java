/*
 * Handles the backup-password switch. It reports an enable or disable event and records that the
 * setting was touched. It then either clears the stored password when the switch is off or opens
 * the password dialog when it is on.
 */
package com.yy.only.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.only.report.EventReporter;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.view.ActionCallback;
import com.yy.only.view.OptionalClickbleComponentView;

final class BackupPasswordToggleCallback implements ActionCallback {

    final LockSettingActivity activity;

    BackupPasswordToggleCallback(LockSettingActivity activity) {
        this.activity = activity;
    }

    public final void onAction(Object obj) {
        // The payload is taken to be the switch view, and its isChecked() state decides both the
        // reported event and the branch.
        OptionalClickbleComponentView optionalclickblecomponentview = (OptionalClickbleComponentView) obj;
        EventReporter.reportEventOrAlternate("enable_backup_password", "disable_backup_password", optionalclickblecomponentview.isChecked());
        // Set to true on both branches, so it records that the switch was used at least once, not
        // whether a password exists.
        PreferenceStore.putBoolean("PREFERENCE_DID_SET_BACKUP_PASSWORD", true);
        if (!optionalclickblecomponentview.isChecked()) {
            SharedPreferences sharedpreferences = activity.getSharedPreferences("PREFERENCE_BACKUP_PASSWORD", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Stored as an empty string, which matches the isEmpty check the dismiss listener
            // uses.
            editor.putString("PREFERENCE_KEY_BACKUP_PASSWORD", "");
            editor.commit();
            return;
        } else {
            activity.showBackupPasswordDialog(optionalclickblecomponentview);
            return;
        }
    }
}
