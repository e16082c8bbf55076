/*
 * When the backup-password popup closes, the settings toggle is brought in line with what is
 * stored. If no backup password is saved under PREFERENCE_KEY_BACKUP_PASSWORD, the toggle is
 * unchecked and the key is rewritten as empty; otherwise only the toggle's red dot is hidden.
 */
package com.yy.only.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.yy.only.common.OnlyApplication;
import com.yy.only.view.OptionalClickbleComponentView;

final class BackupPasswordDismissListener implements PopupWindow.OnDismissListener {

    final LockSettingActivity activity;
    final OptionalClickbleComponentView toggleView;

    BackupPasswordDismissListener(LockSettingActivity activity, OptionalClickbleComponentView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    public final void onDismiss() {
        android.content.SharedPreferences sharedpreferences = activity.getSharedPreferences("PREFERENCE_BACKUP_PASSWORD", Context.MODE_PRIVATE);
        String s = sharedpreferences.getString("PREFERENCE_KEY_BACKUP_PASSWORD", "");
        // An absent key yields the "" default, so a popup closed without a confirmed password is
        // treated as disabled.
        if (TextUtils.isEmpty(s)) {
            toggleView.setChecked(false);
            // The application context and the activity resolve to the same named preference file,
            // so this write reaches the value read above.
            OnlyApplication.getInstance().getSharedPreferences("PREFERENCE_BACKUP_PASSWORD", Context.MODE_PRIVATE).edit().putString("PREFERENCE_KEY_BACKUP_PASSWORD", "").commit();
            return;
        } else {
            toggleView.setRedDotShown(false);
            return;
        }
    }
}
