package com.yy.only.activity;

import com.duowan.mobile.netroid.NetroidError;
import com.yy.only.utils.Logger;

final class FeedbackResponseListener extends com.duowan.mobile.netroid.p {
    private final FeedbackSubmitListener submitter;

    FeedbackResponseListener(FeedbackSubmitListener submitter) {
        this.submitter = submitter;
    }

    /**
     * Response text is logged when present; nothing reaches the UI.
     */
    @Override
    public final void a(Object response) {
        String text = (String) response;
        if (text != null) {
            Logger.info(text);
        }
    }

    /**
     * Errors are only logged, so a failed send stays invisible to the user.
     */
    @Override
    public final void a(NetroidError error) {
        if (error != null) {
            Logger.error(error.getMessage());
        }
    }
}
