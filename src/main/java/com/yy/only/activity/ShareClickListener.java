/*
 * Click handler that only calls ShareUtils.openWeChatApp, whichever view was clicked.
 */
package com.yy.only.activity;

import android.view.View;

import com.yy.only.share.ShareUtils;

final class ShareClickListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    ShareClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ShareUtils.openWeChatApp();
    }

}
