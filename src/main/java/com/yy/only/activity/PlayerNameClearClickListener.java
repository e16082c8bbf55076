package com.yy.only.activity;

import android.view.View;
import android.widget.EditText;

final class PlayerNameClearClickListener implements View.OnClickListener {
    final LolPlayerChooseActivity activity;
    final EditText input;
    PlayerNameClearClickListener(LolPlayerChooseActivity lolplayerchooseactivity, EditText edittext){
        activity = lolplayerchooseactivity;
        input = edittext;
    }

    @Override
    public final void onClick(View view) {
        input.setText("");
    }
}
