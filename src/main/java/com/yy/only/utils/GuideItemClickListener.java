/*
 * Click handler set on each guide page: it shows a short downloading toast using the dialog's
 * context, starts the shared AppDownloader's auto-install, then dismisses the owning dialog. These
 * are the same steps as a tap on the dialog's content view.
 */
package com.yy.only.utils;

import android.view.View;
import android.widget.Toast;

import com.yy.only.beauty2.R;

final class GuideItemClickListener implements View.OnClickListener {

	final GuidePagerAdapter adapter;

	GuideItemClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		Toast.makeText(adapter.guideDialog.getContext(), R.string.dida_lock_is_downloading, Toast.LENGTH_SHORT).show();
		AppDownloader.getInstance().startAutoInstall();
		adapter.guideDialog.dismiss();
	}
}
