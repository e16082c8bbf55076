/*
 * Drives the two-pass entry of a digit backup password through the activity's shared
 * passwordDialog and pendingPassword fields.
 */
package com.yy.only.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.view.PasswordInputListener;

// First input stores the password, second input must confirm it
final class BackupPasswordInputListener implements PasswordInputListener {

    final LockSettingActivity activity;

    BackupPasswordInputListener(LockSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * An empty pendingPassword marks the first pass. After either outcome of the second pass it is
     * reset to "", so the next input starts over.
     */
    public final void onInput(int digits[]) {
        if (TextUtils.isEmpty(activity.pendingPassword)) {
            activity.pendingPassword = LockSettingActivity.digitsToString(digits);
            activity.passwordDialog.clearInput();
            activity.passwordDialog.setTips(activity.getString(R.string.confirm_backup_password));
            return;
        }
        String confirmation = LockSettingActivity.digitsToString(digits);
        // A compareTo result of 0 means both digitsToString results are the same string, so only
        // an exact repeat of the first entry is accepted.
        if (activity.pendingPassword.compareTo(confirmation) == 0) {
            SharedPreferences sharedpreferences = activity.getSharedPreferences("PREFERENCE_BACKUP_PASSWORD", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("PREFERENCE_KEY_BACKUP_PASSWORD", activity.pendingPassword);
            // commit() writes synchronously before dismiss() runs, so anything reading the key
            // when the dialog closes sees the saved password.
            editor.commit();
            activity.pendingPassword = "";
            activity.passwordDialog.dismiss();
        } else {
            activity.pendingPassword = "";
            activity.passwordDialog.setTips(activity.getString(R.string.backup_password_not_match));
            // Opaque red tip text. BackupPasswordResetRunnable sets it back to -1 later.
            activity.passwordDialog.setTipsColor(0xffff0000);
            activity.passwordDialog.playErrorAnimation();
            // After 500 ms the reset runnable clears the input and restores the first prompt,
            // leaving time for the error animation to play.
            OnlyApplication.getInstance().getMainHandler().postDelayed(new BackupPasswordResetRunnable(this), 500L);
        }
    }
}
