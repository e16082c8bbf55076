/*
 * State callback for one guide item on the feedback screen. It holds the item's view, title and
 * icon. When the state arrives, it either wires a GuideClickListener to both the title and the
 * icon or hides the item.
 */
package com.yy.only.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.only.guide.StateCallback;
import com.yy.only.utils.DeviceUtils;
import com.yy.only.utils.Logger;

final class GuideItemCallback implements StateCallback {
    final FeedbackActivity activity;
    private final View view;
    private final TextView titleView;
    private final ImageView iconView;

    GuideItemCallback(FeedbackActivity activity, View view, TextView titleView, ImageView iconView) {
        this.activity = activity;
        this.view = view;
        this.titleView = titleView;
        this.iconView = iconView;
    }

    @Override
    public final void onStateChanged(int state, boolean isNeedRepair) {
        // The item stays visible when the state is positive or the device runs MIUI or Flyme. For
        // example, state 0 on any other device hides the whole item view.
        if (state > 0 || DeviceUtils.isMiui() || DeviceUtils.isFlyme()) {
            Logger.debug("item display");
            GuideClickListener guideListener = new GuideClickListener(this);
            titleView.setOnClickListener(guideListener);
            iconView.setOnClickListener(guideListener);
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
