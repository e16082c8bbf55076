/*
 * Logs an analytics event, then sends the user to where the system lock screen can be turned off.
 * On MIUI it opens developer settings and then a transparent guide screen with a title and a
 * summary line. On other devices it opens the system screen for choosing a new screen lock.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.utils.DeviceUtils;
import com.yy.only.view.ActionCallback;

import java.util.ArrayList;

final class DisableSystemLockListener implements ActionCallback {
    private final CloseOtherLockScreenEntryActivity activity;

    DisableSystemLockListener(CloseOtherLockScreenEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(Object value) {

        MobclickAgent.onEvent(OnlyApplication.getInstance(), "disable_system_lock");

        if (DeviceUtils.isMiui()) {
            // On MIUI the system lock is switched off from the developer settings
            if (activity != null) {
                // If the settings screen cannot be started, the exception skips the guide screen
                // as well. Nothing is shown, and the error is only printed.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    activity.startActivity(intent);
                    // The guide receives its lines as a CharSequence ArrayList extra under
                    // KEY_GUIDE_STRINGS, in title-then-summary order.
                    ArrayList<CharSequence> instructions = new ArrayList<CharSequence>();
                    instructions.add(activity.getString(R.string.miui_close_systemlock_title));
                    instructions.add(activity.getString(R.string.miui_close_systemlock_summary));
                    // The instructions are shown over the settings screen.
                    Intent guideIntent = new Intent(activity, TransparentGuideAcivity.class);
                    guideIntent.putExtra("KEY_SHOW_TYPE", 2);
                    guideIntent.putExtra("KEY_GUIDE_STRINGS", instructions);
                    // The guide is started after the settings screen so that it sits on top of it.
                    activity.startActivity(guideIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // This is the standard DevicePolicyManager action for setting a new screen lock. A
                // missing handler is caught below.
                Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
