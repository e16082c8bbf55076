/*
 * Focus handler for a feedback input field, keyed on the activity's keyboardPending flag.
 */
package com.yy.only.activity;

import android.view.View;

final class FeedbackFocusListener implements View.OnFocusChangeListener {
    private final FeedbackActivity activity;

    FeedbackFocusListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus hides the container only when no keyboard change is pending. When a change
        // is pending, the state update below runs instead.
        if (hasFocus && !activity.keyboardPending) {
            activity.hideContainer();
        }
        if (activity.keyboardPending) {
            FeedbackActivity.updateKeyboardState(activity);
        }
    }

}
