/*
 * Opens an ad's activity page in the inherited web view. It reads the ad model from the launching
 * intent, reports an open event, and then loads the page URL with the device id appended both as
 * an MD5 hash and in encrypted form. A share-result broadcast receiver is registered in onCreate
 * and unregistered in onDestroy, so the two calls must stay paired.
 */
package com.yy.only.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;

import com.yy.only.ad.model.ActivityAdModel;
import com.yy.only.report.EventReporter;
import com.yy.only.utils.DeviceIdHelper;
import com.yy.only.utils.Logger;
import com.yy.only.utils.Md5Util;
import com.yy.only.utils.NativeUtil;
import com.yy.only.view.TitleBar;

import java.net.URLEncoder;
import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityWebViewActivity extends WebViewActivity {

	String mid;

	private ShareResultReceiver shareResultReceiver;

	/**
	 * Returns an empty string for null or empty input, or when encryption or encoding throws.
	 * Otherwise it returns the Base64 of the encrypted UTF-8 bytes, URL-encoded because Base64
	 * output can contain '+', '/', '=' and line breaks.
	 */
	private static String encryptAndEncode(String mid) {
		String encoded = "";
		if (mid != null && mid.length() != 0) {
			try {
				// Encrypting mid
				byte[] encryptedMid = NativeUtil.encrypt(mid.getBytes("UTF-8"));
				encoded = new String(Base64.encode(encryptedMid, Base64.DEFAULT));
				// Encoding mid for using in url
				encoded = URLEncoder.encode(encoded, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			encoded = "";
		}
		return encoded;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityAdModel model = null;
		try {
			model = (ActivityAdModel) getIntent().getSerializableExtra("KEY_ACTIVITY_AD_MODEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing or unreadable extra falls back to an empty model, so the rest of onCreate
		// still runs.
		if (model == null) {
			model = new ActivityAdModel();
		}

		int id = model.getAdId();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", String.valueOf(id));
		EventReporter.reportEventWithParams("activity_open", params);

		TitleBar.bindCloseButton(this);
		TitleBar.setTitle(this, model.getAdName());

		String url = model.getActivityUrl();
		mid = DeviceIdHelper.getDeviceId();
		url += "?mid=" + Md5Util.md5(mid) + "&encryptedMid=" + encryptAndEncode(mid);
		Logger.info("load url:" + url);
		webView.loadUrl(url);

		shareResultReceiver = new ShareResultReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.yy.only.ACTION_SHARE_RESULT");
		registerReceiver(shareResultReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(shareResultReceiver);
		super.onDestroy();
	}
}
