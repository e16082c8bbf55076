/*
 * Handles the share-result broadcast sent to the web activity. Only a result code of 0 counts as a
 * successful share. It resets a retry budget of 3 and sends a share-count request built from the
 * MD5 of the activity's mid. The response is delivered to ShareResultCallback. decrementRetryCount
 * lets code outside the receiver read and lower the same budget.
 */
package com.yy.only.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duowan.mobile.netroid.b.c;
import com.duowan.mobile.netroid.c_2;
import com.duowan.mobile.netroid.p;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.Logger;
import com.yy.only.utils.Md5Util;
import com.yy.only.utils.RequestManager;

import java.util.Locale;

import org.json.JSONObject;

final class ShareResultReceiver extends BroadcastReceiver {
    /**
     * A budget of attempts that is reset to 3 on each successful share broadcast.
     */
    int retryCount = 3;

    private p<JSONObject> responseListener = new ShareResultCallback(this);

    final ActivityWebViewActivity activity;

    ShareResultReceiver(ActivityWebViewActivity activity) {
        this.activity = activity;
    }

    // Returns the retry count before it is decremented
    static int decrementRetryCount(ShareResultReceiver receiver) {
        // Starting from 3, successive calls return 3, 2, 1 and leave the field at 2, 1, 0.
        int previous = receiver.retryCount;
        receiver.retryCount = previous - 1;
        return previous;
    }

    final void requestShareCount() {
        String urlCode = Md5Util.md5(activity.mid);
        p<JSONObject> listener = responseListener;
        // The hashed mid is sent as the mid query parameter. Locale.US keeps the formatting
        // independent of the device locale.
        String url = String.format(Locale.US, "%s?mid=%s", "http://api.example/user/incrShareCount.do", urlCode);
        Logger.info("request:" + url);
        c request = new c(url, listener, (byte) 0);

        request.e();
        request.a(new c_2(5, 1f));
        request.a("User-Agent", AppUtils.getUserAgent(true));
        RequestManager.getRequestQueue().a(request);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if ("com.yy.only.ACTION_SHARE_RESULT".equals(intent.getAction())) {
                // A missing extra defaults to 2, so only an explicit 0 triggers the request.
                int code = intent.getIntExtra("KEY_SHARE_RESULT_CODE", 2);
                if (code == 0) {
                    retryCount = 3;
                    requestShareCount();
                }
            }
        }
    }
};
