/*
 * Handles a tap on the compatibility hint banner. It records the click in preferences, hides the
 * banner, starts the gradual safety setup with the value 100 and logs an analytics event.
 */
package com.yy.only.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.storage.PreferenceStore;

final class BannerClickListener implements View.OnClickListener {
	final MyActivity activity;
	final View bannerView;

	BannerClickListener(final MyActivity activity, final View bannerView) {
		this.activity = activity;
		this.bannerView = bannerView;
	}

	@Override
	public final void onClick(View v) {
		PreferenceStore.putBoolean("PREFS_KEY_DID_CLICK_SETTING_FOR_COMPATIBILITY_HINT", true);
		// INVISIBLE keeps the banner's layout space, so the views around it do not shift.
		bannerView.setVisibility(View.INVISIBLE);
		SafetyStewardGuideController.startGradualSetup(100);

		MobclickAgent.onEvent(OnlyApplication.getInstance(), "bannerClickCount");
	}
}
