/*
 * Finishes MaskActivity when its exit view is tapped, which returns from the mask screen.
 */
package com.yy.only.activity;

import android.view.View;

final class MaskExitClickListener implements View.OnClickListener {
	final MaskActivity activity;

	MaskExitClickListener(MaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
