/*
 * Handles the DIY button. It logs two analytics events, then launches the com.yy.only app if it is
 * installed; otherwise it installs the download when that is ready, or shows a guide dialog.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;
import com.yy.only.utils.AppDownloader;
import com.yy.only.utils.GuideDialog;
import com.yy.only.utils.PackageChecker;

final class DiyClickListener implements View.OnClickListener {
	final MyActivity activity;

	DiyClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(OnlyApplication.getInstance(), "top_right_diy_button_click");
		MobclickAgent.onEvent(OnlyApplication.getInstance(), "diy_button_click");

		if (PackageChecker.isPackageInstalled("com.yy.only")) {
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.yy.only");
			activity.startActivity(intent);
		} else {
			// Reached only when the package is absent; isReady decides between installing right
			// away and showing the guide.
			if (AppDownloader.getInstance().isReady()) {
				AppDownloader.getInstance().install();
			} else {
				(new GuideDialog(activity)).show();
			}
		}
	}
}
