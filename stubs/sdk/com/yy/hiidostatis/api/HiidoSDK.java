// Stand-in for the Hiido statistics SDK (com.yy.hiidostatis.api.HiidoSDK, shipped with shortened
// member names): it only logs what it is given and sends nothing.
package com.yy.hiidostatis.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class HiidoSDK {
    private static final String TAG = "HiidoSDK";
    private static final HiidoSDK instance = new HiidoSDK();

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    /** The shared instance. */
    public static HiidoSDK a() {
        return instance;
    }

    /** Sets the options. */
    public void a(g options) {
        Log.i(TAG, "options " + options.a);
    }

    /** Starts the SDK for an app; uidProvider is kept by the real SDK and asked for the uid. */
    public void a(Context context, n info, j uidProvider) {
        Log.i(TAG, "start appKey=" + info.appKey + " from=" + info.from + " channel=" + info.channel);
    }

    /** A page resumes. */
    public void a(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }

    /** A page pauses. */
    public void a(Activity activity, PageActionReportOption option) {
        Log.i(TAG, "onPause " + activity.getClass().getName() + " " + option);
    }
}
