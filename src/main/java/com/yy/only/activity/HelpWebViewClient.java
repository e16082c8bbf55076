/*
 * WebViewClient bound to a HelpActivity that overrides nothing, so pages load with default
 * WebViewClient behavior.
 */
package com.yy.only.activity;

import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
    final HelpActivity activity;
    HelpWebViewClient(HelpActivity activity){
        super();
        this.activity = activity;
    }
}
