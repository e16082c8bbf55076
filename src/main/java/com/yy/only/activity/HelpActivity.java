/*
 * Shows help pages in a JavaScript-enabled WebView loaded from R.string.help_url. The
 * KEY_HELP_INDEX_ID extra can narrow it to one topic, and back steps through WebView history
 * before closing.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.yy.only.beauty2.R;
import com.yy.only.view.TitleBar;

public class HelpActivity extends BasicActivity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int index = intent.getIntExtra("KEY_HELP_INDEX_ID", -1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        TitleBar.setTitle(this, getString(R.string.help));
        webView = (WebView) findViewById(R.id.ha_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HelpWebViewClient(this));
        String url = getString(R.string.help_url);
        // -1 is the default when the extra is absent. For example, index 5 loads the URL with
        // "?id=5" appended.
        if (index != -1) {
            url = url + "?id=" + index;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
