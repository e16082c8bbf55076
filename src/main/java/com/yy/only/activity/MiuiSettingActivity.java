/*
 * Walks the user through two settings steps, allowing the floating window and then auto launch,
 * before a start button. Two flags record which steps are done. Static helpers set these flags,
 * move the highlighted background along the steps, and post a delayed update to the next
 * unfinished item. The back key is disabled.
 */
package com.yy.only.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.DeviceUtils;
import com.yy.only.view.TitleBar;

/**
 * MIUI安全管家设置界面
 */
public class MiuiSettingActivity extends BasicActivity {

    boolean autoLaunchAllowed = false;
    boolean floatingWindowAllowed = false;
    View startButton;
    View autoLaunchItem;
    View floatingWindowItem;
    /**
     * Counter kept by incrementClickCount and resetClickCount.
     */
    int clickCount = 0;
    Handler handler;

    /**
     * Post-increment, so it returns the count as it was before this click.
     */
    static int incrementClickCount(MiuiSettingActivity activity) {
        return activity.clickCount++;
    }

    static int resetClickCount(MiuiSettingActivity activity) {
        activity.clickCount = 0;
        return 0;
    }

    // 提示下一个未完成的步骤
    static void hintNextStep(MiuiSettingActivity activity) {
        if (!activity.autoLaunchAllowed || !activity.floatingWindowAllowed) {
            // The floating-window step comes first: its item is the target until that flag is set,
            // and then the auto-launch item is.
            View target = activity.floatingWindowAllowed ? activity.autoLaunchItem : activity.floatingWindowItem;
            if (target != null) {
                // Posted on the target view to run 50 ms later rather than at once.
                target.postDelayed(new BackgroundUpdateTask(activity, target), 50L);
            }
        }
    }

    static boolean setFloatingWindowAllowed(MiuiSettingActivity activity) {
        activity.floatingWindowAllowed = true;
        return true;
    }

    static void updateStepBackground(MiuiSettingActivity activity) {
        // Auto launch is tested first, so once both flags are set only this branch runs. In each
        // branch the finished item gets miui_setting_bg and the next item gets miui_setting_bg_p.
        if (activity.autoLaunchAllowed) {
            activity.autoLaunchItem.setBackgroundResource(R.drawable.miui_setting_bg);
            activity.startButton.setBackgroundResource(R.drawable.miui_setting_bg_p);
        } else if (activity.floatingWindowAllowed) {
            activity.floatingWindowItem.setBackgroundResource(R.drawable.miui_setting_bg);
            activity.autoLaunchItem.setBackgroundResource(R.drawable.miui_setting_bg_p);
        }
    }

    static boolean setAutoLaunchAllowed(MiuiSettingActivity activity) {
        activity.autoLaunchAllowed = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it is bound to the main thread's looper.
        handler = new Handler();
        // 进入以后，下次就不显示了
        PreferenceStore.putBoolean("PREFERENCE_SHOW_MIUI_SETTING", false);

        setContentView(R.layout.miui_setting_activity);
        TitleBar.setTitle(this, getString(R.string.miui_setting_title));

        floatingWindowItem = findViewById(R.id.ms_allow_floating_window);
        floatingWindowItem.setOnClickListener(new SettingsClickListener(this));

        TextView stepTwoTitle = (TextView) findViewById(R.id.ms_step_two_title);
        // On MIUI V6 only the step-two title text changes; the rest of the layout is shared.
        if (DeviceUtils.isMiuiV6()) {
            // Miui 6的修改
            stepTwoTitle.setText(R.string.miui_allow_auto_launch_v6);
        }

        autoLaunchItem = findViewById(R.id.ms_allow_auto_launch);
        autoLaunchItem.setOnClickListener(new ToggleClickListener(this));

        startButton = findViewById(R.id.ms_start);
        startButton.setOnClickListener(new SettingsEnterClickListener(this));
    }

    /**
     * Empty, so the back key cannot leave the guide.
     */
    @Override
    public void onBackPressed() {
    }
}
