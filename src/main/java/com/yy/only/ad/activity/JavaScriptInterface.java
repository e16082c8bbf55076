/*
 * Bridge object exposed to JavaScript in a web view activity. Page scripts call its annotated
 * methods to open the feedback or lock-screen screens, show a share dialog, report analytics
 * events, read the phone number and check whether a lock screen theme is applied. Event methods
 * take their parameters as a JSON string, which parseJsonParams flattens into a string map. When
 * that gives nothing, the event goes to Umeng by id alone. The share dialog is created on first
 * use and kept for later shares.
 */
package com.yy.only.ad.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.account.thirdparty.WeChatApiHolder;
import com.yy.only.activity.FeedbackActivity;
import com.yy.only.activity.MyActivity;
import com.yy.only.activity.WebViewActivity;
import com.yy.only.beauty2.R;
import com.yy.only.manager.ThemeManager;
import com.yy.only.common.OnlyApplication;
import com.yy.only.report.EventReporter;
import com.yy.only.share.ShareDialog2;
import com.yy.only.share.ShareUtils;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JavaScriptInterface {
	/**
	 * Reported to page scripts through getJsApiVersion.
	 */
	private static final int JS_API_VERSION = 4;

	private WebViewActivity mActivity;
	/**
	 * Created on the UI thread by the first share call and reused after that.
	 */
	private ShareDialog2 mSimpleShareDialog;

	public JavaScriptInterface(WebViewActivity activity) {
		mActivity = activity;
	}

	/**
	 * Returns null for an empty string, for malformed JSON, or when every value is empty;
	 * otherwise maps each key to its optString value. Example: {"a":1,"b":""} gives {a="1"}.
	 */
	private HashMap<String, String> parseJsonParams(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {

				String key = iterator.next();
				String value = jsonObject.optString(key);
				// Keys whose value text is empty are dropped, so they never reach the reporter.
				if (!TextUtils.isEmpty(value)) {
					params.put(key, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (params.isEmpty()) {
			return null;
		}
		return params;
	}

	@JavascriptInterface
	public void openFeedback() {
		Intent intent = new Intent(mActivity, FeedbackActivity.class);
		mActivity.startActivity(intent);
	}

	@JavascriptInterface
	public void share(final String title, final String description, final String shareUrl, final String imageUrl) {

		Logger.info("share from webview:\ntitle:" + title + "\ndesp:" + description + "\nurl:" + shareUrl
				+ "\nimageUrl:" + imageUrl);
		// The bridge is called on its own thread; the dialog is built and shown on the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSimpleShareDialog == null) {
					mSimpleShareDialog = new ShareDialog2(mActivity);
				}

				mSimpleShareDialog.show(title, description, shareUrl, imageUrl);
			}
		});
	}

	@JavascriptInterface
	public void onEvent(String id, String json) {
		// Usable parameters send the event through EventReporter; a null map falls back to a Umeng
		// event carrying only the id.
		HashMap<String, String> map = parseJsonParams(json);
		if (map != null) {
			EventReporter.reportEventWithParams(id, map);
		} else {
			MobclickAgent.onEvent(OnlyApplication.getInstance(), id);
		}
	}

	@JavascriptInterface
	public void onEventValue(String id, String json, int value) {
		// Same split as onEvent, with the numeric value passed on either path.
		HashMap<String, String> map = parseJsonParams(json);
		if (map != null) {
			EventReporter.reportEventValue(id, value, map);
		} else {
			MobclickAgent.onEventValue(OnlyApplication.getInstance(), id, null, value);
		}
	}

	@JavascriptInterface
	public int getJsApiVersion() {
		return JS_API_VERSION;
	}

	@JavascriptInterface
	public String getPhoneNumber() {
		// Stays null if the telephony lookup throws; a missing or empty line number becomes an
		// empty string.
		String number = null;

		try {
			TelephonyManager manager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

			number = manager.getLine1Number();
			if (TextUtils.isEmpty(number)) {
				number = "";
			}
			// Keeps only the last 11 characters, e.g. "+8612345678901" (14 characters) becomes
			// "12345678901".
			if (number.length() > 11) {
				number = number.substring(number.length() - 11, number.length());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return number;
	}

	@JavascriptInterface
	public boolean isLockScreenApplySuccess() {
		String curId = ThemeManager.getAppliedThemeId();
		// An empty applied id, or either of these two special ids, means failure whatever the
		// preference says.
		if (TextUtils.isEmpty(curId) || curId.equals("NO_THEME_ID") || "NEW_THEME_ID".equals(curId)) {
			return false;
		}
		// Otherwise the result is the stored enable-lock preference, false when it has never been
		// set.
		boolean result = PreferenceStore.getBoolean(OnlyApplication.getInstance()
				.getString(R.string.enable_lock_fun), false);
		return result;
	}

	@JavascriptInterface
	public void goToSetLockScreen() {
		Intent intent = new Intent(mActivity, MyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// REORDER_TO_FRONT brings an existing MyActivity instance in the task forward instead of
		// starting another; action code 4 goes in under KEY_ACTION_CODE.
		intent.putExtra("KEY_ACTION_CODE", 4);
		mActivity.startActivity(intent);
		// The web view activity closes itself once the launch is requested.
		mActivity.finish();
	}

	@JavascriptInterface
	public boolean openWechat() {
		boolean installed = false;

		// Returns true only when WeChat is installed, and opens the app in that case.
		if (WeChatApiHolder.getWxApi().isWXAppInstalled()) {
			installed = true;
			ShareUtils.openWeChatApp();
		}

		return installed;
	}
}
