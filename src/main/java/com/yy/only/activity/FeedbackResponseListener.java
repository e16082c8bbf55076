package com.yy.only.activity;

import android.widget.Toast;

import com.duowan.mobile.netroid.NetroidError;
import com.yy.only.beauty2.R;
import com.yy.only.utils.Logger;

final class FeedbackResponseListener extends com.duowan.mobile.netroid.p {
    private final FeedbackSubmitListener submitter;

    FeedbackResponseListener(FeedbackSubmitListener submitter) {
        this.submitter = submitter;
    }

    /**
     * Response text is logged when present; the user is thanked and the screen closes.
     */
    @Override
    public final void a(Object response) {
        String text = (String) response;
        if (text != null) {
            Logger.info(text);
        }
        Toast.makeText(submitter.activity, submitter.activity.getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();

        submitter.activity.finish();
    }

    /**
     * Errors are logged and the user is told; the screen stays open with the text.
     */
    @Override
    public final void a(NetroidError error) {
        if (error != null) {
            Logger.error(error.getMessage());
        }
        Toast.makeText(submitter.activity, R.string.feedback_failure, Toast.LENGTH_SHORT).show();
    }
}
