/*
 * Dismisses the guide activity's dialog when the link view is clicked; the activity stays open
 * unless a dismiss listener finishes it.
 */
package com.yy.only.activity;

import android.view.View;

final class GuideLinkDismissClickListener implements View.OnClickListener {
	final TransparentGuideAcivity activity;

	GuideLinkDismissClickListener(TransparentGuideAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
	}
}
