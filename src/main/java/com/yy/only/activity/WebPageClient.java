/*
 * WebViewClient that shows the web view and hides the loading container when a page first finishes
 * loading, and logs SSL errors before the default handling runs.
 */
package com.yy.only.activity;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.only.beauty2.R;
import com.yy.only.utils.Logger;

final class WebPageClient extends WebViewClient {
	final WebViewActivity activity;

	WebPageClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Only the first finished page swaps the views; on later pages the web view is already
		// visible.
		if (activity.webView.getVisibility() != View.VISIBLE) {
			activity.findViewById(R.id.loading_container).setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		Logger.info("ssl error");
		// The default WebViewClient handling cancels the load when an SSL error occurs.
		super.onReceivedSslError(view, handler, error);
	}
}
