/*
 * Passed to the use-count request built by ThemeUseCountTask. Its a() casts the object it receives
 * to JSONObject and logs that object's text under the reportThemeUse tag, or an empty message when
 * it is null.
 */
package com.yy.only.utils;

import android.util.Log;

import org.json.JSONObject;

final class UseCountResponseListener extends com.duowan.mobile.netroid.p {
    final ThemeUseCountTask owner;


    UseCountResponseListener(ThemeUseCountTask owner) {
        this.owner = owner;
    }


    @Override
    public final void a(Object response) {
        JSONObject json = (JSONObject) response;
        String logMsg = "";
        if (json != null) {
            logMsg = json.toString();
        }
        Log.i("reportThemeUse", logMsg);
    }
}
