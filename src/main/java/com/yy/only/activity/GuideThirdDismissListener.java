/*
 * Finishes the guide activity when the dialog it listens to is dismissed, whether by a button, a
 * callback or the system.
 */
package com.yy.only.activity;

import android.content.DialogInterface;

final class GuideThirdDismissListener implements DialogInterface.OnDismissListener {
	final TransparentGuideAcivity activity;

	GuideThirdDismissListener(TransparentGuideAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
