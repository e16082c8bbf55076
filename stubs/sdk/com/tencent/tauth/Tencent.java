// Stand-in for the QQ sign-in and share SDK (com.tencent.tauth.Tencent). The QQ service is not
// rebuilt: nothing is sent to QQ or Qzone. shareToQzone logs its parameters and answers the
// listener at once with onComplete and an empty JSONObject (the real SDK answers after QQ returns,
// through onActivityResult), so the share code runs on to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class Tencent {
    private static final String TAG = "Tencent";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.i(TAG, "createInstance " + appId);
        return new Tencent();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQzone " + params);
        listener.onComplete(new JSONObject());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
