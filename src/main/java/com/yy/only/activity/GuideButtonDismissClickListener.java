/*
 * Dismisses the guide activity's dialog when its button is clicked; it closes the dialog but does
 * not finish the activity.
 */
package com.yy.only.activity;

import android.view.View;

final class GuideButtonDismissClickListener implements View.OnClickListener {
	final TransparentGuideAcivity activity;

	GuideButtonDismissClickListener(TransparentGuideAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
	}
}
