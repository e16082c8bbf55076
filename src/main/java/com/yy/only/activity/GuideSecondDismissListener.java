/*
 * Dialog dismiss listener that finishes the transparent guide activity, so closing this dialog
 * also closes the screen behind it.
 */
package com.yy.only.activity;

import android.content.DialogInterface;

final class GuideSecondDismissListener implements DialogInterface.OnDismissListener {
	final TransparentGuideAcivity activity;

	GuideSecondDismissListener(TransparentGuideAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
