package com.yy.only.activity;

import android.content.Intent;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.utils.DeviceUtils;
import com.yy.only.view.ActionCallback;

import java.util.ArrayList;
import java.util.List;

final class DisableSystemLockListener implements ActionCallback {
    private final CloseOtherLockScreenEntryActivity activity;

    DisableSystemLockListener(CloseOtherLockScreenEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(Object value) {

        // The event is counted on every tap, even when no settings screen opens.
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "disable_system_lock");

        // MIUI is sent to the developer settings. Other systems get the set-new-password screen.
        if (DeviceUtils.isMiui()) {
            // On MIUI the system lock is switched off from the developer settings
            if (activity != null) {
                // If the settings screen cannot be started, the exception is printed and the tap
                // does nothing more.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    activity.startActivity(intent);
                    List<CharSequence> instructions = new ArrayList<CharSequence>();
                    instructions.add(activity.getString(R.string.miui_close_systemlock_title));
                    instructions.add(activity.getString(R.string.miui_close_systemlock_summary));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A missing handler for this action throws; it is printed and ignored.
            try {
                Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
