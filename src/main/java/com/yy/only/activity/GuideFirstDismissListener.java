/*
 * Finishes the guide activity when the dialog it is attached to is dismissed, for any reason, so
 * the transparent screen closes too.
 */
package com.yy.only.activity;

import android.content.DialogInterface;

final class GuideFirstDismissListener implements DialogInterface.OnDismissListener {
	final TransparentGuideAcivity activity;

	GuideFirstDismissListener(TransparentGuideAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
