/*
 * Click listener on the player chooser whose only action is the activity's cancelAndFinish.
 */
package com.yy.only.activity;

import android.view.View;

final class PlayerChooseCancelClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;

    PlayerChooseCancelClickListener(LolPlayerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cancelAndFinish();
    }
}
