/*
 * Cancel button for the player-name dialog. It calls the activity's cancelAndFinish, then hides
 * the soft keyboard for the name input captured at construction.
 */
package com.yy.only.activity;

import android.view.View;
import android.widget.EditText;

final class PlayerChooseDialogCancelClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;
    final EditText input;

    PlayerChooseDialogCancelClickListener(LolPlayerChooseActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        activity.cancelAndFinish();
        activity.hidSoftInputMethod(input);
    }
}
