/*
 * Click listener on the player chooser that opens the activity's name dialog through
 * showNameDialog.
 */
package com.yy.only.activity;

import android.view.View;

final class PlayerChooseAddClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;

    PlayerChooseAddClickListener(LolPlayerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showNameDialog();
    }
}
