/*
 * Clear button beside the player-name field that empties the EditText captured at construction.
 */
package com.yy.only.activity;

import android.view.View;
import android.widget.EditText;

final class PlayerNameClearClickListener implements View.OnClickListener {
    final LolPlayerChooseActivity activity;
    final EditText input;
    PlayerNameClearClickListener(LolPlayerChooseActivity activity, EditText input){
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        input.setText("");
    }
}
