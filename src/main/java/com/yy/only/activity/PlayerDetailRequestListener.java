/*
 * Handles the player-detail request made from the player chooser. When the response parses, it
 * saves the account and closes the chooser with RESULT_OK. It shows a toast when parsing returns
 * null or when it is given an error, and it can also hide the loading indicator.
 */
package com.yy.only.activity;

import android.app.Activity;
import android.widget.Toast;

import com.duowan.mobile.netroid.NetroidError;
import com.umeng.analytics.MobclickAgent;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.manager.ToastHelper;
import com.yy.only.utils.LolAccountHelper;

final class PlayerDetailRequestListener extends com.duowan.mobile.netroid.p {

    final LolPlayerChooseActivity activity;

    PlayerDetailRequestListener(LolPlayerChooseActivity activity) {
        super();
        this.activity = activity;
    }

    public final void a() {
        activity.hideLoading();
    }

    /**
     * Parsing only serves as a validity check; the raw response string is what gets saved with the
     * selected player.
     */
    public final void a(Object obj) {
        String response = (String) obj;
        if (LolboxApi.parsePlayerDetail(response) == null)
        {
            ToastHelper.getInstance().showToast(activity, R.string.no_player_info_be_fond, Toast.LENGTH_LONG);
            return;
        }
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "lol_add_success");
        LolAccountHelper.saveLolAccount(activity.selectedPlayer, response, true);
        // Returns the activity's own launch intent as result data, so the caller receives
        // RESULT_OK along with its original extras.
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
        return;
    }

    public final void a(NetroidError netroiderror) {
        ToastHelper.getInstance().showToast(activity, R.string.lol_player_info_request_failed, Toast.LENGTH_LONG);
    }
}
