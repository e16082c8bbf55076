/*
 * Button handler for the notification permission prompt. If permission is still missing it opens
 * the notification guide; otherwise it saves the granted flag. Both paths dismiss the dialog.
 */
package com.yy.only.activity;

import android.content.DialogInterface;

import com.yy.only.beauty2.R;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.notification.NotificationTracker;
import com.yy.only.storage.PreferenceStore;

final class NotificationPermissionClickListener implements DialogInterface.OnClickListener {
	final BaseThemeActivity activity;

	NotificationPermissionClickListener(BaseThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Checked at click time, so a permission granted while the dialog was open is recorded
		// instead of guided.
		if (!NotificationTracker.isNotificationPermissionGranted()) {
			SafetyStewardGuideController.showNotificationGuide(activity);
			dialog.dismiss();
		} else {
			PreferenceStore.putBoolean(activity.getString(R.string.allow_notification_permission), true);
			dialog.dismiss();
		}
	}
}
