/*
 * Submit button on the player chooser that passes the activity to the static confirmSelection of
 * LolPlayerChooseActivity.
 */
package com.yy.only.activity;

import android.view.View;

final class PlayerChooseSubmitClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;

    PlayerChooseSubmitClickListener(LolPlayerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LolPlayerChooseActivity.confirmSelection(activity);
    }
}
