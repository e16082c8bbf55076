/*
 * Finishes MaskActivity when its close control is tapped, which ends the mask screen.
 */
package com.yy.only.activity;

import android.view.View;

final class MaskCloseClickListener implements View.OnClickListener {
	final MaskActivity activity;

	MaskCloseClickListener(MaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
