/*
 * Handles a received broadcast and decides whether to start this app's background services. On
 * boot completion it reads the auto-launch setting, mirrors it into
 * PREFERENCE_KEY_ALLOW_AUTO_LAUNCH, and either starts both services or broadcasts a quit request.
 * Any other action reads that mirrored flag and starts only FakeService.
 */
package com.yy.only.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.only.beauty2.R;
import com.yy.only.service.DaemonService;
import com.yy.only.service.FakeService;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.Logger;

/**
 * 启动广播接收器
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("received boot message!");

        if (null != intent) {

            String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {
                Logger.info(("received boot message, action:" + action));
            }

            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                // The boot-time setting is copied to a fixed key so that later non-boot broadcasts
                // can decide without reading the resource-named setting.
                if (PreferenceStore.getBoolean(context.getString(R.string.enable_auto_launch), false)) {
                    PreferenceStore.putBoolean("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", true);
                    context.startService(new Intent(context, FakeService.class));
                    context.startService(new Intent(context, DaemonService.class));
                } else {
                    PreferenceStore.putBoolean("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", false);
                    // With auto-launch off, this asks the lock service and activity to quit.
                    context.sendBroadcast(new Intent("com.yy.only.ACTION_QUIT_LOCK_SERVICE_AND_ACTIVITY"));
                }
            } else {
                //允许自动启动
                if (PreferenceStore.getBoolean("PREFERENCE_KEY_ALLOW_AUTO_LAUNCH", false)) {
                    context.startService(new Intent(context, FakeService.class));
                }
            }
        }
    }
}
