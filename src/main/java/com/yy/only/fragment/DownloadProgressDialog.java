/*
 * Builds a title-less typeface download dialog and shows percent progress in it. The constructor
 * inflates the layout, caches its child views in fields and wires the close button to
 * CancelDownloadClickListener, which cancels the dialog field. updateProgress then puts the dialog
 * into progress mode: it shows close, hides the action row, and shows either the percent text or,
 * at 100 or more, the completion view.
 */
package com.yy.only.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

final class DownloadProgressDialog {
    Dialog dialog;
    TextView progressText;
    View actionContainer;
    TextView hintMessage;
    View cancelButton;
    TextView confirmButton;
    View closeButton;
    View completeView;
    final OnlineThemeListFragment fragment;

    public DownloadProgressDialog(OnlineThemeListFragment fragment, Context context) {
        this.fragment = fragment;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the close button or an explicit cancel ends the dialog, because touching outside it
        // is ignored.
        dialog.setCanceledOnTouchOutside(false);

        View contentView = LayoutInflater.from(context).inflate(R.layout.theme_typefaces_download_dialog, null);
        dialog.setContentView(contentView);

        // The width is the screen width minus 50 px, capped at the common popup width. For
        // example, a 1080 px screen and a 900 px dimen give min(1030, 900) = 900.
        dialog.getWindow().setLayout(Math.min(DisplayUtils.getScreenWidth() - 50, context.getResources().getDimensionPixelSize(R.dimen.common_popup_width)),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        progressText = (TextView) contentView.findViewById(R.id.typeface_progress);
        actionContainer = contentView.findViewById(R.id.action_container);
        hintMessage = (TextView) contentView.findViewById(R.id.hint_message);
        cancelButton = contentView.findViewById(R.id.cancel);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm);
        closeButton = contentView.findViewById(R.id.close);
        completeView = contentView.findViewById(R.id.download_complete);
        // Style 1 is Typeface.BOLD, so the confirm label is drawn bold in the default family.
        confirmButton.setTypeface(null, 1);
        closeButton.setOnClickListener(new CancelDownloadClickListener(this, fragment));
        // With the range 0..100, the percent passed to updateProgress maps onto itself.
        minProgress = 0;
        maxProgress = 100;
    }

    public final void updateProgress(int percent) {
        closeButton.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.INVISIBLE);
        // Scales the percent into minProgress..maxProgress using integer division. With the 0..100
        // range, 40 stays 40; with a range of 20..80, 50 would give 20 + 50*60/100 = 50.
        int progress = minProgress + (percent * (maxProgress - minProgress) / 100);
        // Any value of 100 or above replaces the text with the completion view, so a label such as
        // 120% never shows.
        if (progress >= 100) {
            progressText.setVisibility(View.INVISIBLE);
            completeView.setVisibility(View.VISIBLE);
        } else {
            progressText.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.INVISIBLE);
            progressText.setText(progress + "%");
        }
    }

    private int minProgress;
    private int maxProgress;
}
