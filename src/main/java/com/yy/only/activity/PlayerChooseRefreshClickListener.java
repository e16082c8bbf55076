/*
 * Refresh action for the player list. Through static helpers on the activity, it re-enables
 * load-more, resets the loading state and then reloads the players, in that order.
 */
package com.yy.only.activity;

import android.view.View;

final class PlayerChooseRefreshClickListener implements View.OnClickListener {

    final LolPlayerChooseActivity activity;

    PlayerChooseRefreshClickListener(LolPlayerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LolPlayerChooseActivity.enableLoadMore(activity);
        LolPlayerChooseActivity.resetLoading(activity);
        LolPlayerChooseActivity.reloadPlayers(activity);
    }
}
