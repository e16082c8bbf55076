/*
 * Click handler whose only job is to ask FeedbackActivity to hide its container.
 */
package com.yy.only.activity;

import android.view.View;

final class ContactClickListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    ContactClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.hideContainer();
    }

}
