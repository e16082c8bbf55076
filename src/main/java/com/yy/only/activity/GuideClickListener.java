/*
 * Click handler for the guard guide item. It starts the lock screen guard guide, counts the click,
 * and finishes the feedback activity it reaches through its GuideItemCallback.
 */
package com.yy.only.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;
import com.yy.only.guide.SafetyStewardGuideController;

final class GuideClickListener implements View.OnClickListener {
    private final GuideItemCallback holder;

    GuideClickListener(GuideItemCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SafetyStewardGuideController.startLockScreenGuard();
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "stewardSettingClickCount");
        holder.activity.finish();
    }

}
