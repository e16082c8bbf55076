/*
 * Base activity that finishes itself on locale changes, using a receiver held from onCreate to
 * onDestroy. It reports page start and end, plus resume and pause, to Umeng analytics and the
 * Hiido SDK, and offers helpers to hide or show the soft keyboard.
 */
package com.yy.only.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.only.common.Globals;
import com.yy.only.common.OnlyApplication;

public class BasicActivity extends FragmentActivity {
	private FinishOnReceiveReceiver localeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localeReceiver = new FinishOnReceiveReceiver(this);
		IntentFilter localeIntentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
		registerReceiver(localeReceiver, localeIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(localeReceiver);
		localeReceiver = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the simple class name; lastIndexOf returns -1 for an unqualified name,
		// so index + 1 gives 0 and the whole name. For example, com.yy.only.activity.BasicActivity
		// yields BasicActivity, and onPause derives the same name so start and end events match.
		String clsName = getClass().getName();
		int index = clsName.lastIndexOf('.');
		index++;
		MobclickAgent.onPageStart(clsName.substring(index));
		MobclickAgent.onResume(this);
		HiidoSDK sdk = HiidoSDK.a();
		long uid = Globals.uid;
		sdk.a(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		String clsName = getClass().getName();
		int index = clsName.lastIndexOf('.');
		index++;
		MobclickAgent.onPageEnd(clsName.substring(index));
		MobclickAgent.onPause(this);
		HiidoSDK.a().a(this, reportOption);
	}
	
	final protected static HiidoSDK.PageActionReportOption reportOption = HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME;
	
	public void hidSoftInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public void showSoftInputMethod(View view){
		// The keyboard request runs on the main handler after a 500 ms delay rather than
		// immediately.
		OnlyApplication.getInstance().getMainHandler().postDelayed(new ShowKeyboardTask(this, view), 500L);
	}
}
