/*
 * Hosts a single WebView that loads KEY_URL. JavaScript is enabled, caching is disabled, cookies
 * are accepted, and a JavaScriptInterface is exposed to pages as LockClient. Long-pressing an
 * image opens a two-item menu. Choosing its first item downloads the image to a new local path,
 * and ImageSaveListener receives that path. Back navigates the page history before leaving the
 * activity.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.yy.only.ad.activity.JavaScriptInterface;
import com.yy.only.beauty2.R;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.RequestManager;
import com.yy.only.view.MenuDialog;
import com.yy.only.view.TitleBar;

import java.util.ArrayList;

public class WebViewActivity extends BasicActivity implements View.OnLongClickListener, AdapterView.OnItemClickListener {

    /**
     * Protected, along with jsInterface, so subclasses can reach the page and its bridge.
     */
    protected WebView webView;
    /**
     * Set on each long press of an image; read later when the user picks Save from the menu.
     */
    private String longClickUrl;
    /**
     * Built on the first image long press and reused, so the item list and listener are set only
     * once.
     */
    private MenuDialog menu;
    protected JavaScriptInterface jsInterface;

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof WebView) {
            final WebView.HitTestResult webViewHitTestResult = ((WebView) v).getHitTestResult();

            if (webViewHitTestResult != null) {
                int type = webViewHitTestResult.getType();
                // Only image and image-link hits open the menu and consume the long press; any
                // other hit returns false.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // prompt user if wants to download the image in the
                    // position
                    longClickUrl = webViewHitTestResult.getExtra();
                    if (menu == null) {
                        menu = new MenuDialog(this);
                        ArrayList<String> items = new ArrayList<String>();
                        items.add(getString(R.string.save_to_album));
                        items.add(getString(R.string.cancel));
                        menu.setItems(items);
                        menu.setOnItemClickListener(this);
                    }
                    menu.show();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is Save and position 1 is Cancel; both paths dismiss the menu afterwards.
        switch (position) {
        case 0: {
            String url = longClickUrl;
            if (!TextUtils.isEmpty(url)) {
                // Each save gets a fresh file path, which is also passed to ImageSaveListener so
                // it knows where the file went.
                final String file = AppStorage.newWebImagePath();
                RequestManager.download(file, url, new ImageSaveListener(this, file));
            }
        }
        break;
        }
        menu.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_activity);
        // CookieManager is process-wide, so this setting also affects other WebViews in the app.
        CookieManager.getInstance().setAcceptCookie(true);
        webView = (WebView) findViewById(R.id.activity_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // No cache is used, and clearCache(true) also discards cached disk files, so each page is
        // fetched fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebPageClient(this));

        jsInterface = new JavaScriptInterface(this);
        // Pages call the bridge through the JavaScript name LockClient.
        webView.addJavascriptInterface(jsInterface, "LockClient");
        webView.setOnLongClickListener(this);
        webView.clearCache(true);
        Intent intent = getIntent();
        if (intent != null) {
            boolean showBack = intent.getBooleanExtra("KEY_SHOW_BACK", false);
            if (showBack) {
                TitleBar.bindBackButton(this);
            }
            String title = intent.getStringExtra("KEY_TITLE");
            if (!TextUtils.isEmpty(title)) {
                TitleBar.setTitle(this, title);
            }
            String url = intent.getStringExtra("KEY_URL");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            // While the page has history, back steps back within the WebView; otherwise the
            // default back behaviour closes the activity.
            if (webView.canGoBack()) {
                webView.getUrl();
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
