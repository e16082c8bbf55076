package com.yy.only.report;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;
import com.yy.only.storage.PreferenceStore;

import java.util.HashMap;

public final class EventReporter {

    /**
     * Sends only while the stored flag is false, then sets it, so the event goes out once for as
     * long as the preference is kept.
     */
    public static void reportLaunchOnce(String name) {
        if (!PreferenceStore.getBoolean("PREFERENCE_DID_REPORT_LAUNCH", false)) {
            MobclickAgent.onEvent(OnlyApplication.getInstance(), name);
            PreferenceStore.putBoolean("PREFERENCE_DID_REPORT_LAUNCH", true);
        }
    }

    public static void reportEventValue(String name, int value, HashMap<String, String> params) {
        MobclickAgent.onEventValue(OnlyApplication.getInstance(), name, params, value);
    }

    public static void reportEventWithParams(String name, HashMap<String, String> params) {
        MobclickAgent.onEvent(OnlyApplication.getInstance(), name, params);
    }

    /**
     * isInternal picks which of the two names is sent; the other is dropped.
     */
    public static void reportEventOrAlternate(String actual, String alternate, boolean isInternal) {
        MobclickAgent.onEvent(OnlyApplication.getInstance(), isInternal ? actual : alternate);
    }

    /**
     * Does nothing for a null or empty id. The platform value is passed through unchecked.
     */
    public static void reportThemeShareEvent(String id, String type) {
        if (!TextUtils.isEmpty(id)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("platform", type);
            map.put("theme_id", id);
            MobclickAgent.onEvent(OnlyApplication.getInstance(), "theme_share", map);
        }
    }

}
