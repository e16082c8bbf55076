/*
 * Handles the app-list response. It scans the parsed list for the entry whose package name equals
 * GameAppManager.gamePackageName, which GameDetailCallback may have just replaced. On a match it
 * stores the model on the owner and persists it as JSON under historyPrefKey, where
 * fetchGameDetail reads it early on later calls. The no-argument override clears appListRequested
 * so GameDetailCallback can queue the list request again.
 */
package com.yy.only.game;

import com.duowan.mobile.netroid.p;
import com.google.gson.Gson;
import com.yy.only.ad.model.AppModel;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.storage.PreferenceStore;

import org.json.JSONObject;

import java.util.List;

final class AppListCallback extends p {
    final GameAppManager owner;

    AppListCallback(GameAppManager owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object response) {
        JSONObject root = (JSONObject) response;
        List<AppModel> list = LolboxApi.parseAppList(root);
        for (AppModel model : list) {
            // Only the first matching entry is kept, because the loop breaks after saving it.
            if (GameAppManager.gamePackageName.equals(model.getPackageName())) {
                owner.appModel = model;
                // 保存AppModel json
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(owner.appModel);
                    PreferenceStore.putString(GameAppManager.historyPrefKey, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public final void a() {
        owner.appListRequested = false;
    }
}
