/*
 * Click handler for the rating dialog's feedback button. It reports an event labelled with the
 * feedback string, opens FeedbackActivity from the dialog's context, and then dismisses the
 * dialog.
 */
package com.yy.only.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yy.only.activity.FeedbackActivity;
import com.yy.only.beauty2.R;
import com.yy.only.report.EventReporter;

final class FeedbackClickListener implements View.OnClickListener {
	final RateDialog rateDialog;
	final Context context;

	FeedbackClickListener(RateDialog rateDialog, Context context) {
		this.rateDialog = rateDialog;
        this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// The label comes from the Context passed at construction, while the activity is started
		// from the dialog's own context.
		EventReporter.reportThemeShareEvent("NO_THEME_ID", context.getString(R.string.feed_back));
		Intent intent = new Intent(rateDialog.dialog.getContext(), FeedbackActivity.class);
		rateDialog.dialog.getContext().startActivity(intent);
		// Dismissing after the activity starts also triggers RateDialogDismissListener.
		rateDialog.dialog.dismiss();
	}
}
