/*
 * Click handler for the diy button on the recommended theme list. It logs two analytics events,
 * then launches the separate com.yy.only app if it is installed, or shows a GuideDialog otherwise.
 */
package com.yy.only.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;
import com.yy.only.utils.GuideDialog;
import com.yy.only.utils.PackageChecker;

final class ThemeDiyClickListener implements View.OnClickListener {
    final RecommendThemeListFragment fragment;

    ThemeDiyClickListener(RecommendThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Both events are sent before the install check, so every click is counted whichever
        // branch runs.
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "banner_diy_button_click");
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "diy_button_click");
        if (PackageChecker.isPackageInstalled("com.yy.only")) {
            Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage("com.yy.only");
            fragment.startActivity(intent);
        } else {
            new GuideDialog(fragment.getActivity()).show();
        }
    }
}
