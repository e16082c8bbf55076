/*
 * Static share helpers: one appends the current millisecond time to a URL, the other opens WeChat
 * through the shared API holder.
 */
package com.yy.only.share;

import com.yy.only.account.thirdparty.WeChatApiHolder;

public final class ShareUtils {
    public static int MODE_DEFAULT = 0;
    public static int MODE_ALT = 1;

    public static String appendTimestamp(String url) {
        // No separator is inserted, so the digits join the URL's last character directly.
        return url + System.currentTimeMillis();
    }

    public static void openWeChatApp() {
        WeChatApiHolder.getWxApi().openWXApp();
    }
}
