/*
 * Search action. With text in the name field, it stores that text as the activity's searchName,
 * hides the keyboard and shows the player list.
 */
package com.yy.only.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class PlayerSearchClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;
    final EditText input;

    PlayerSearchClickListener(LolPlayerChooseActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        // An empty field is reset to "" and no search is started.
        if (TextUtils.isEmpty(input.getText().toString()))
            input.setText("");
        else {
            activity.searchName = input.getText().toString();
            activity.hidSoftInputMethod(input);
            LolPlayerChooseActivity.showPlayerList(activity);
        }
    }

}
