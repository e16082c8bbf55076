/*
 * Opens the splash activity with the chosen theme package and action code 16; the manager runs it
 * once, after the lock is dismissed.
 */
package com.yy.only.utils;

import android.content.Context;
import android.content.Intent;

import com.yy.only.activity.SplashActivity;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemePackageModel;

final class ThemeApplyTask implements Runnable {
    final LockScreenManager owner;
    final ThemePackageModel themeModel;

    ThemeApplyTask(LockScreenManager aLockScreenManager,
                   ThemePackageModel aThemePackageModel) {
        owner = aLockScreenManager;
        themeModel = aThemePackageModel;
    }

    @Override
    public final void run() {
        Context context = OnlyApplication.getInstance();
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("KEY_THEME_PACKAGE_MODEL", themeModel);
        intent.putExtra("KEY_ACTION_CODE", 16);
        // setFlags replaces any earlier flags. NEW_TASK is required when starting from the
        // application context, and CLEAR_TOP with SINGLE_TOP reuses a splash instance that is
        // already running.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
