/*
 * Lazily created singleton that fetches download details for one game and can launch it.
 * fetchGameDetail first shows the AppModel cached in preferences, then queues a detail request
 * whose callback fills apkUrl and apkCodeVersion and then chains the app-list request. The package
 * name and preference key are static and shared with both callbacks, and gamePackageName can be
 * replaced by the server response. The two request flags keep duplicate requests out until the
 * callbacks clear them.
 */
package com.yy.only.game;

import android.content.Context;
import android.content.Intent;

import com.duowan.mobile.netroid.b.c;
import com.google.gson.Gson;
import com.yy.only.ad.model.AppModel;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.RequestManager;

public final class GameAppManager {
    /**
     * Created on the first call to getInstance.
     */
    static GameAppManager instance;

    static String gameDetailUrl = "http://portal.example/client/gameDetail.do?game=MMINER";
    static String runSourceKey = "RunSource";

    static String gamePackageName = "com.duowan.android.mminer";
    static String activityClassName = "com.duowan.mobile.minersdk.activity.MinerMainActivity";

    String apkUrl;
    /**
     * -1 until a detail response supplies the real value.
     */
    int apkCodeVersion = -1;
    boolean detailRequested = false;
    boolean appListRequested = false;
    /**
     * 广告app详细模型
     */
    AppModel appModel;
    static String historyPrefKey = "PREFERENCE_HISTORY_APPMODEL";

    private GameAppManager() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized GameAppManager getInstance() {
        if (instance == null) {
            instance = new GameAppManager();
        }
        return instance;
    }

    public final void fetchGameDetail() {
        // Later calls do nothing until GameDetailCallback's no-argument override clears the flag.
        if (detailRequested) {
            return;
        }
        detailRequested = true;

        // 添加提前显示AppModel
        try {
            // An empty stored value makes Gson return null, and an unparsable one lands in the
            // catch, so in both cases appModel stays null until the app list arrives.
            String json = PreferenceStore.getString(historyPrefKey, "");
            Gson gson = new Gson();
            appModel = gson.fromJson(json, AppModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            appModel = null;
        }

        // Appended with "&" because the base URL already carries a query string.
        String url = gameDetailUrl + "&channel=DidaLockScreen";
        c request = new c(url, new GameDetailCallback(this), (byte) 0);
        request.e();
        RequestManager.getRequestQueue().a(request);
    }

    public final String getApkUrl() {
        return apkUrl;
    }

    public static String getPackageName() {
        return gamePackageName;
    }

    /**
     * Targets the current gamePackageName, which a detail response may have changed. NEW_TASK is
     * added because the context need not be an Activity. Any exception, such as the game not being
     * installed, is logged and yields false.
     */
    public static boolean launchGame(Context mContext) {
        boolean result = false;
        try {
            Intent intent = new Intent();
            intent.setClassName(gamePackageName, activityClassName);
            intent.putExtra(runSourceKey, "DidaLockScreen");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
