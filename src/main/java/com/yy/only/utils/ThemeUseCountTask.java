/*
 * Runnable fired by ThemeApplyReporter's timer. If a server id is set, it queues a use-count
 * request carrying that id as a query parameter and the app's user agent; UseCountResponseListener
 * receives the result. Whether or not a request was sent, it then resets the reporter's theme
 * state and empties the stored record.
 */
package com.yy.only.utils;

import com.yy.only.storage.PreferenceStore;

final class ThemeUseCountTask implements Runnable {
    final ThemeApplyReporter owner;


    ThemeUseCountTask(ThemeApplyReporter owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        UseCountResponseListener listener;
        if (owner.serverId != -1L) {
            long id = owner.serverId;
            listener = new UseCountResponseListener(this);
            if (id != -1L) {
                String url = "http://resources.example/resourcePackage/incrUseCount.do?id=" + id;
                Logger.info("request:" + url);
                com.duowan.mobile.netroid.b.c request = new com.duowan.mobile.netroid.b.c(url, listener, (byte) 0);
                request.e();
                request.a("User-Agent", AppUtils.getUserAgent(true));
                RequestManager.getRequestQueue().a(request);
            }
        }
        // The reset uses an empty themeId rather than NO_THEME_ID, so a later recordApply with any
        // id, even NO_THEME_ID, counts as a change.
        owner.themeId = "";
        owner.serverId = -1L;
        PreferenceStore.putString("PREFS_KEY_THEME_APPLY_REPORT_RECORD", "");
    }
}
