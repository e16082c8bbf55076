/*
 * Finishes MaskActivity when its dismiss view is tapped, which closes the mask overlay.
 */
package com.yy.only.activity;

import android.view.View;

final class MaskDismissClickListener implements View.OnClickListener {
	final MaskActivity activity;

	MaskDismissClickListener(MaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
