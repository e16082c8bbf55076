// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat.StatService): it only logs what it
// is given and sends nothing.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void startStatService(Context context, String appKey, String sdkVersion) {
        Log.i("StatService", "startStatService " + appKey + " " + sdkVersion);
    }
}
