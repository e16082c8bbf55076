/*
 * Runs after a failed backup-password entry. It resets and refocuses the lock screen's input view
 * and replaces the mismatch message with the standard tip text and colour.
 */
package com.yy.only.utils;

import com.yy.only.beauty2.R;

final class PasswordTipsTask implements Runnable {
    final PasswordVerifyCallback owner;

    PasswordTipsTask(PasswordVerifyCallback passwordVerifyCallback) {
        this.owner = passwordVerifyCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.owner.backupPasswordView.reset();
        this.owner.owner.backupPasswordView.focus();
        this.owner.owner.backupPasswordView.setTips(this.owner.owner.context.getString(R.string.set_backup_password_tips_02));
        this.owner.owner.backupPasswordView.setTipsColor(-1);
    }
}
