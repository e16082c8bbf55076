package com.yy.only.activity;

import android.view.View;

final class EntryClickListener implements View.OnClickListener {
    private final CloseOtherLockScreenEntryActivity activity;

    EntryClickListener(CloseOtherLockScreenEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Delegates to the activity this listener was built with.
        activity.openFeedback();
    }

}
