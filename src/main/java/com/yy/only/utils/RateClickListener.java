package com.yy.only.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.yy.only.beauty2.R;
import com.yy.only.report.EventReporter;
import com.yy.only.storage.PreferenceStore;

final class RateClickListener implements View.OnClickListener {
	final RateDialog rateDialog;

	RateClickListener(RateDialog rateDialog) {
		this.rateDialog = rateDialog;
	}

	@Override
	public final void onClick(View v) {
		EventReporter.reportThemeShareEvent("NO_THEME_ID", rateDialog.dialog.getContext().getString(R.string.rate_app));
		// The flag is stored before the store is opened, so it stays true even if the link cannot
		// be opened.
		PreferenceStore.putBoolean("PREFERENCE_DID_SCORE", true);
		try {
			Uri uri = Uri.parse("market://details?id=" + rateDialog.dialog.getContext().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			rateDialog.dialog.getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rateDialog.dialog.dismiss();
	}
}
