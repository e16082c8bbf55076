// Stand-in for the Tencent MTA statistics SDK's settings (com.tencent.stat.StatConfig): it only
// logs what it is given.
package com.tencent.stat;

import android.util.Log;

public class StatConfig {
    public static void setAutoExceptionCaught(boolean enabled) {
        Log.i("StatConfig", "setAutoExceptionCaught " + enabled);
    }

    public static void setDebugEnable(boolean enabled) {
        Log.i("StatConfig", "setDebugEnable " + enabled);
    }
}
