/*
 * Handles the Qzone button of ShareDialog2. On click it reads the dialog's current share fields
 * and launches QQShareActivity with them when the context, title, desp and url are all present. It
 * dismisses the dialog in every case.
 */
package com.yy.only.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class QzoneShareListener implements View.OnClickListener {
    final ShareDialog2 dialog;

    QzoneShareListener(ShareDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Context context = dialog.context;
        String shareTitle = dialog.shareTitle;
        String shareDesp = dialog.shareDesp;
        String shareUrl = dialog.shareUrl;
        String shareImageUrl = dialog.shareImageUrl;

        // The image URL is passed on even when it is empty or null; only the other three values
        // are required.
        if (context != null &&
                !TextUtils.isEmpty(shareTitle) &&
                !TextUtils.isEmpty(shareDesp) &&
                !TextUtils.isEmpty(shareUrl)) {
            Intent intent = new Intent(context, QQShareActivity.class);
            intent.putExtra("KEY_SHARE_TYPE", 1);
            intent.putExtra("KEY_SHARE_TITLE", shareTitle);
            intent.putExtra("KEY_SHARE_DESP", shareDesp);
            intent.putExtra("KEY_SHARE_URL", shareUrl);
            intent.putExtra("KEY_SHARE_IMAGE_URL", shareImageUrl);
            // NEW_TASK lets the start succeed when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        dialog.dialog.dismiss();
    }
}
