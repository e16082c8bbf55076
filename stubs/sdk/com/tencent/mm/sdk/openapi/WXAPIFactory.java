// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). Its IWXAPI answers as a
// phone without WeChat installed unless the JVM system property stubs.wechat.installed=true;
// nothing is ever sent to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi();
    }

    private static final class StandInApi implements IWXAPI {
        private static boolean installed() {
            return Boolean.getBoolean("stubs.wechat.installed");
        }

        @Override
        public boolean registerApp(String appId) {
            Log.i(TAG, "registerApp " + appId);
            return installed();
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            Log.i(TAG, "sendReq " + req.transaction + " scene=" + req.scene + " title=" + req.message.title);
            return installed();
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed();
        }

        @Override
        public boolean openWXApp() {
            Log.i(TAG, "openWXApp");
            return installed();
        }
    }
}
