/*
 * Builds the lock settings screen in code with two sections. The required section has lock
 * permission, disabling other locks and a backup password; the basic section has lock on/off,
 * notification permission, sound and vibration. Every row is an OptionalClickbleComponentView
 * added to one container. Checkbox states come from PreferenceStore, and several use the row's own
 * label string as the key, so changing that text changes which preference is read. The
 * backup-password dialog is created once and reused, and onResume refreshes the lock-permission
 * red dot from the guide controller.
 */
package com.yy.only.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.only.beauty2.R;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.view.OptionalClickbleComponentView;
import com.yy.only.view.OptionalClickbleComponentView.Type;
import com.yy.only.view.PasswordDialog;

public class LockSettingActivity extends BasicActivity {

    private OptionalClickbleComponentView lockPermissionItem;
    /**
     * Created on first use and kept, so its listeners are attached only once. Later calls just
     * reset it and show it again.
     */
    PasswordDialog passwordDialog;
    /**
     * Set back to empty each time the dialog is shown.
     */
    String pendingPassword;

    // Turns an array of digits into their character form, e.g. {1, 2} -> "12"
    static String digitsToString(int[] digits) {
        StringBuilder builder = new StringBuilder();
        if (digits != null) {
            for (int digit : digits) {
                // Each value is offset from '0', so only 0 to 9 give digit characters. Null or
                // empty input gives an empty result.
                builder.append((char) (digit + '0'));
            }
        }
        return builder.toString();
    }

    void showBackupPasswordDialog(OptionalClickbleComponentView view) {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this);
            passwordDialog.setOnInputListener(new BackupPasswordInputListener(this));
            // The finish listener keeps the view passed on the first call. Later calls with a
            // different view don't replace it.
            passwordDialog.setOnFinishListener(new BackupPasswordDismissListener(this, view));
        }
        pendingPassword = "";
        passwordDialog.reset();
        passwordDialog.setTips(getString(R.string.set_backup_password_tips));
        passwordDialog.setTipsColor(-1);
        // Shown inside the window's decor view, so it sits over the whole screen content.
        passwordDialog.show((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting_layout);
        findViewById(R.id.help).setOnClickListener(new SettingFeedbackClickListener(this));
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        SectionTitleView requiredSetting = new SectionTitleView(this, this);
        requiredSetting.setText(R.string.required_setting);
        container.addView(requiredSetting, SectionTitleView.createLayoutParams());
        lockPermissionItem = new OptionalClickbleComponentView(this, Type.SHARP,
                getString(R.string.set_lock_permission), getString(R.string.diy_only_disappear_summary));

        container.addView(lockPermissionItem);
        lockPermissionItem.setListener(new SettingStewardCallback(this));
        // In non-Chinese locales the row stays in the container but is hidden, and onResume still
        // updates its red dot.
        if (!LanguageUtil.isChinese())
            lockPermissionItem.setVisibility(View.GONE);
        OptionalClickbleComponentView closeOtherLockItem = new OptionalClickbleComponentView(this, Type.SHARP,
                getString(R.string.disable_other_lock), getString(R.string.disable_other_lock_summary));
        closeOtherLockItem.setListener(new SettingCloseOtherLockCallback(this));
        container.addView(closeOtherLockItem);

        OptionalClickbleComponentView backupPassword = new OptionalClickbleComponentView(this, Type.CHECKBOX,
                getString(R.string.enable_backup_password), null);
        backupPassword
                .setRedDotShown(!PreferenceStore.getBoolean("PREFERENCE_DID_SET_BACKUP_PASSWORD", false));
        backupPassword.setListener(new BackupPasswordToggleCallback(this));
        backupPassword.setChecked(!TextUtils.isEmpty(AppUtils.getBackupPassword()));
        container.addView(backupPassword);

        SectionTitleView basicSetting = new SectionTitleView(this, this);
        basicSetting.setText(R.string.base_setting);
        container.addView(basicSetting, SectionTitleView.createLayoutParams());

        OptionalClickbleComponentView lockFun = new OptionalClickbleComponentView(this, Type.CHECKBOX,
                getString(R.string.enable_lock_fun), null);
        lockFun.setListener(new LockToggleCallback(this, lockFun));
        // The preference key is the localized label text. It defaults to true, so the row starts
        // checked until false is stored.
        lockFun.setChecked(PreferenceStore.getBoolean(getString(R.string.enable_lock_fun), true));
        container.addView(lockFun);

        OptionalClickbleComponentView showNotify = new OptionalClickbleComponentView(this, Type.CHECKBOX,
                getString(R.string.allow_notification_permission),
                getString(R.string.allow_notification_permission_summary));
        showNotify.setListener(new NotificationToggleCallback(this, showNotify));
        // Same key scheme as the lock row: the label text, defaulting to checked.
        showNotify.setChecked(PreferenceStore.getBoolean(getString(R.string.allow_notification_permission), true));
        container.addView(showNotify);

        OptionalClickbleComponentView showSound = new OptionalClickbleComponentView(this, Type.CHECKBOX,
                getString(R.string.sound_effect), null);
        // Sound and vibration default to unchecked when nothing was stored.
        showSound.setChecked(PreferenceStore.getBoolean(getString(R.string.sound_effect), false));
        container.addView(showSound);

        OptionalClickbleComponentView showVibrate = new OptionalClickbleComponentView(this, Type.CHECKBOX,
                getString(R.string.vibrate_effect), null);
        showVibrate.setChecked(PreferenceStore.getBoolean(getString(R.string.vibrate_effect), false));
        container.addView(showVibrate);
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so steps completed in the guide screens clear the
        // dot on coming back.
        if (SafetyStewardGuideController.isAllStepsDone()) {
            lockPermissionItem.setRedDotShown(false);
        } else {
            lockPermissionItem.setRedDotShown(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
