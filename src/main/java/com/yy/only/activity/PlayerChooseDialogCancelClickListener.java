package com.yy.only.activity;

import android.view.View;
import android.widget.EditText;

final class PlayerChooseDialogCancelClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;
    final EditText input;

    PlayerChooseDialogCancelClickListener(LolPlayerChooseActivity lolplayerchooseactivity, EditText edittext) {
        activity = lolplayerchooseactivity;
        input = edittext;
    }

    @Override
    public final void onClick(View view) {
        activity.cancelAndFinish();
        activity.hidSoftInputMethod(input);
    }
}
