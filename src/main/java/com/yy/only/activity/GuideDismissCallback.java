/*
 * DismissCallback that closes the guide activity's dialog when the view reports a dismissal,
 * without finishing the activity itself.
 */
package com.yy.only.activity;

import com.yy.only.view.DismissCallback;

final class GuideDismissCallback implements DismissCallback {
	final TransparentGuideAcivity activity;

	GuideDismissCallback(TransparentGuideAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.dialog.dismiss();
	}
}
