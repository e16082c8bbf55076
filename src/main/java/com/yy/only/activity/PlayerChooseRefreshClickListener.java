package com.yy.only.activity;

import android.view.View;

final class PlayerChooseRefreshClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;

    PlayerChooseRefreshClickListener(LolPlayerChooseActivity lolplayerchooseactivity) {
        activity = lolplayerchooseactivity;
    }

    @Override
    public final void onClick(View view) {
        LolPlayerChooseActivity.enableLoadMore(activity);
        LolPlayerChooseActivity.resetLoading(activity);
        LolPlayerChooseActivity.reloadPlayers(activity);
    }
}
