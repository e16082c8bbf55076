/*
 * Handles the game-detail response by copying apkUrl, apkCodeVersion and the package name onto the
 * manager. Unless a list request is already pending, it then queues a request for the first 50
 * apps in the device language and passes the result to AppListCallback. The no-argument override
 * clears detailRequested so fetchGameDetail can run again.
 */
package com.yy.only.game;

import com.duowan.mobile.netroid.b.c;
import com.duowan.mobile.netroid.p;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.utils.RequestManager;

import java.util.Locale;

import org.json.JSONObject;

final class GameDetailCallback extends p {
    final GameAppManager owner;

    GameDetailCallback(GameAppManager owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object response) {
        JSONObject root = (JSONObject) response;

        try {
            // getString and getInt throw on missing keys, and fields assigned before a failing key
            // keep their new values.
            owner.apkUrl = root.getString("apkUrl");
            owner.apkCodeVersion = root.getInt("apkCodeVersion");
            // Must be updated before the list request goes out, because AppListCallback matches
            // entries against this static name.
            GameAppManager.gamePackageName = root.getString("packageName");

            if (!owner.appListRequested) {
                owner.appListRequested = true;
                // Locale.US keeps the formatted numbers in ASCII digits whatever the device locale
                // is.
                String url = String.format(Locale.US, "%s?type=%d&index=%d&count=%d&lang=%s",
                        "http://appstore.example/app/getAppList.do", 0, 0, 50,
                        LolboxApi.getLanguageCode());
                c request = new c(url, new AppListCallback(owner), (byte) 0);
                request.e();
                RequestManager.getRequestQueue().a(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void a() {
        owner.detailRequested = false;
    }
}
