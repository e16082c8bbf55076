package com.yy.only.activity;

import android.view.View;

final class PlayerChooseRefreshClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;

    PlayerChooseRefreshClickListener(LolPlayerChooseActivity lolplayerchooseactivity) {
        activity = lolplayerchooseactivity;
    }

    @Override
    public final void onClick(View view) {
        LolPlayerChooseActivity.access$3700(activity);
        LolPlayerChooseActivity.access$3800(activity);
        LolPlayerChooseActivity.access$3900(activity);
    }
}
