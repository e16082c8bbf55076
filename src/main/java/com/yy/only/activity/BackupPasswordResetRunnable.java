/*
 * Puts the backup-password dialog back to its initial prompt after a mismatched confirmation,
 * reaching the dialog through the input listener's activity.
 */
package com.yy.only.activity;

import com.yy.only.beauty2.R;

final class BackupPasswordResetRunnable implements Runnable {

    final BackupPasswordInputListener owner;

    BackupPasswordResetRunnable(BackupPasswordInputListener listener) {
        owner = listener;
    }

    public final void run() {
        owner.activity.passwordDialog.resetState();
        owner.activity.passwordDialog.clearInput();
        owner.activity.passwordDialog.setTips(owner.activity.getString(R.string.set_backup_password_tips));
        // -1 is 0xFFFFFFFF, opaque white, which undoes the red set on a mismatch.
        owner.activity.passwordDialog.setTipsColor(-1);
    }
}
