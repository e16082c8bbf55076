/*
 * Checks digits typed into the lock screen's backup password view. The input is converted by
 * LockScreenWindow.digitsToString and compared with the backup password saved in private
 * preferences and with the window's keyMapping. A match clears the view and runs the unlock
 * callback if one is set. A mismatch shows an error tip and schedules PasswordTipsTask on the
 * window's handler to restore the input.
 */
package com.yy.only.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.only.beauty2.R;
import com.yy.only.view.PasswordInputListener;

final class PasswordVerifyCallback implements PasswordInputListener {
    final LockScreenWindow owner;

    PasswordVerifyCallback(LockScreenWindow lockScreenWindow) {
        this.owner = lockScreenWindow;
    }

    @Override // com.yy.only.view.PasswordInputListener
    public final void onPasswordInput(int[] input) {
        boolean matched;
        SharedPreferences sharedPreferences = this.owner.context.getSharedPreferences("PREFERENCE_BACKUP_PASSWORD", Context.MODE_PRIVATE);
        String password = LockScreenWindow.digitsToString(input);
        // Accepts either the stored backup password or the current key mapping
        if (password.compareTo(sharedPreferences.getString("PREFERENCE_KEY_BACKUP_PASSWORD", "")) == 0 || password.compareTo(this.owner.keyMapping) == 0) {
            matched = true;
        } else {
            matched = false;
        }
        if (matched) {
            this.owner.backupPasswordView.clear();
            if (this.owner.unlockCallback != null) {
                this.owner.unlockCallback.onFinish();
                return;
            }
            return;
        }
        this.owner.backupPasswordView.setTips(this.owner.context.getString(R.string.backup_password_not_match));
        this.owner.backupPasswordView.setTipsColor(-65536);
        this.owner.backupPasswordView.show();
        // The 500 ms delay leaves the mismatch tip visible before PasswordTipsTask resets the
        // view.
        this.owner.handler.postDelayed(new PasswordTipsTask(this), 500L);
    }
}
