/*
 * Deferred check that shows a notification permission dialog when the activity is still open and
 * the permission is missing. The dialog cannot be cancelled and has no close button, so only its
 * action button leaves it.
 */
package com.yy.only.activity;

import com.yy.only.beauty2.R;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.MessageDialog;

final class NotificationPermissionTask implements Runnable {
	final BaseThemeActivity activity;

	NotificationPermissionTask(BaseThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BaseThemeActivity activity = this.activity;
		// Skipped while the activity is finishing, since a dialog shown over a finishing activity
		// can fail to attach its window.
		if (!activity.isFinishing()) {
			if (!NotificationTracker.isNotificationPermissionGranted()) {
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessage(activity.getString(R.string.allow_notification_permission_dialog_title))
					.setNegativeButton(activity.getString(R.string.allow_notification_permission_dialog_action), new NotificationPermissionClickListener(activity))
					.setButtonColors(1)
					.setCancelable(false)
					.hideCloseButton();
				dialog.getDialog().show();
				// Written only after the dialog is shown, so the flag stays unset when the
				// permission was already granted.
				PreferenceStore.putBoolean("PREFS_KEY_DID_SHOW_NOTIFICATION_PERMISSION_DIALOG", true);
			}
		}
	}
}
