/*
 * Main screen that hosts the recommended-theme list fragment and acts on action codes forwarded in
 * its intent. Both onCreate and onNewIntent post an ActivityIntentTask to the main handler, which
 * runs after the current call returns. Under a Chinese locale, onCreate may show a
 * lock-compatibility banner and send a one-off report about the current guide entity. onDestroy
 * clears the new-user state and reports the local theme count at most once a day. onActivityResult
 * swallows login results that schedule an upload.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.account.AccountManager;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.fragment.BaseFragment;
import com.yy.only.fragment.RecommendThemeListFragment;
import com.yy.only.fragment.ThemeViewPagerAdapter;
import com.yy.only.guide.BlackListEntity;
import com.yy.only.guide.SafetyStewardGuideController;
import com.yy.only.report.EventReporter;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.manager.ThemeManager;
import com.yy.only.utils.AppDownloader;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.utils.Logger;
import com.yy.only.utils.UpdateChecker;

import java.io.File;
import java.util.HashMap;

import org.apache.http.util.TextUtils;

public class MyActivity extends BaseThemeActivity {

    private RecommendThemeListFragment mainFragment;

    /**
     * Static, so the compatibility banner is shown at most once per process, even if the activity
     * is recreated.
     */
    private static boolean compatibilityHintShown = false;

    /**
     * Null until onCreate has found or added the fragment.
     */
    @Override
    protected final BaseFragment getCurrentFragment() {
        return mainFragment;
    }

    /**
     * Acts on the action code SplashActivity forwards. 4 comes from the activity page's
     * goToSetLockScreen and opens the first theme in the pager, where it can be used. 16 comes with
     * a theme chosen on the lock screen and goes on to set its password and apply it, as the theme
     * list does.
     */
    final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // -1 when no code was forwarded, which matches neither branch.
        int action = intent.getIntExtra("KEY_ACTION_CODE", -1);
        if (action == 4) {
            ThemeViewPagerAdapter adapter = getPagerAdapter();
            // Guarded because the pager may have no adapter or no pages yet.
            if (adapter != null && adapter.getCount() > 0) {
                selectPage(0);
            }
        } else if (action == 16) {
            ThemePackageModel model = (ThemePackageModel) intent.getSerializableExtra("KEY_THEME_PACKAGE_MODEL");
            if (model != null) {
                Intent applyIntent = new Intent(this, PasswordSettingActivity.class);
                applyIntent.putExtra("KEY_THEME_PACKAGE_MODEL", model);
                // Tells the password screen whether the account's theme collection already
                // contains this theme; request code 2 tags the result.
                applyIntent.putExtra("KEY_ORIGINAL_THEME",
                        AccountManager.getInstance().getThemeCollection().containsTheme(model.getThemeID()));
                applyIntent.putExtra("KEY_THEME_ID", model.getThemeID());
                applyIntent.putExtra("KEY_SERVER_ID", model.getServerID());
                startActivityForResult(applyIntent, 2);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.info("MyActivity onNewIntent");
        super.onNewIntent(intent);
        // A running MyActivity gets the forwarded action code here rather than in onCreate.
        setIntent(intent);
        // Posted rather than run inline, so it executes after onNewIntent and its caller have
        // returned.
        OnlyApplication.getInstance().getMainHandler().post(new ActivityIntentTask(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_activity);

        SafetyStewardGuideController.isAllStepsDone();
        initRootContainer();

        findViewById(R.id.setting).setOnClickListener(new InfoSettingClickListener(this));
        findViewById(R.id.diy).setOnClickListener(new DiyClickListener(this));

        // The banner and the report below apply only under a Chinese locale.
        if (LanguageUtil.isChinese()) {
            View compatibilityView = findViewById(R.id.lock_compatibility_detection);
            TextView compatibilityDetailSetting = (TextView) findViewById(R.id.lock_compatibility_detection_setting);
            // 设置有下划线
            compatibilityDetailSetting.getPaint().setAntiAlias(true);
            compatibilityDetailSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            final boolean serviceState = PreferenceStore.getBoolean("KEY_OF_SERVICE_STATE", true);
            // A theme counts as applied unless the stored ID is NO_THEME_ID.
            final boolean lockScreenStarted = !ThemeManager.getAppliedThemeId().equals("NO_THEME_ID");

            // Both the banner and the report need the service-state preference to be false. It
            // defaults to true, so nothing happens if it was never written.
            if (!serviceState) {
                if (lockScreenStarted && !compatibilityHintShown) {

                    // The banner appears until the user has clicked the setting for this hint.
                    if (!PreferenceStore.getBoolean("PREFS_KEY_DID_CLICK_SETTING_FOR_COMPATIBILITY_HINT", false)) {
                        compatibilityHintShown = true;
                        compatibilityView.setVisibility(View.VISIBLE);
                        compatibilityDetailSetting.setOnClickListener(new BannerClickListener(this, compatibilityView));
                    }
                }
                // The report needs a current entity whose device is not MIUI, all guide steps
                // done, and no earlier report.
                final boolean allStepsDone = SafetyStewardGuideController.isAllStepsDone();
                final boolean hasAllSetReport = PreferenceStore.getBoolean("KEY_OF_ALL_SET_REPORT_STATUS", false);
                BlackListEntity currentEntity = SafetyStewardGuideController.getCurrentEntity();
                if ((currentEntity != null && !SafetyStewardGuideController.Device.DEVICE_MIUI.toString()
                        .equals(currentEntity.getDevice())) && allStepsDone && !hasAllSetReport && currentEntity != null) {
                    // 只上报一次，后续不再上报
                    // 所有引导页必须都完成才上报
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    try {
                        eventMap.put("device_model", Build.MODEL);
                        eventMap.put("system_version", Build.VERSION.RELEASE);
                        eventMap.put("appName",
                                currentEntity.mRealAppName + "(" + currentEntity.getPackageName() + ")");
                        if (currentEntity.getVersion() != null) {
                            eventMap.put("version", currentEntity.getVersion().getVersion());
                        }
                        // The flag is set inside the try. If building the map throws before this
                        // line, the partial map is still reported and the report can repeat on a
                        // later launch.
                        PreferenceStore.putBoolean("KEY_OF_ALL_SET_REPORT_STATUS", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventReporter.reportEventWithParams("black_list_unnormal", eventMap);
                }
            }
        }

        // Looking up the tag first reuses a fragment restored after recreation instead of adding a
        // second one.
        mainFragment = (RecommendThemeListFragment) getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG");
        if (mainFragment == null) {
            mainFragment = new RecommendThemeListFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_tab_content, mainFragment, "MAIN_FRAGMENT_TAG");
            fragmentTransaction.commit();
        }

        OnlyApplication.getInstance().getMainHandler().post(new ActivityIntentTask(this));

        // The channel URL is loaded only when the update checker says a check is due.
        if (UpdateChecker.shouldCheck(this)) {
            AppDownloader.getInstance().loadChannelUrl();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Marks the user as no longer new with both a directory and a preference, and zeroes the
        // stored recommend-list update time.
        if (AppUtils.isNewUser()) {
            File notNewUserFile = new File(AppStorage.getNotNewUserDir());
            if (!notNewUserFile.exists()) {
                notNewUserFile.mkdirs();
            }
            PreferenceStore.putBoolean("PREFERENCE_IS_NEW_USER", false);
            PreferenceStore.putLong("PREFERENCE_RECOMMEND_LIST_UPDATE_TIME-1", 0L);
        }

        // 报告本地主题数目
        long lastReportTime = PreferenceStore.getLong("PREFERENCE_LAST_REPORT_MY_THEME_COUNT_TIME", 0L);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms. With the default last time of 0, the first destroy
        // always reports, and after that it reports at most once per day.
        long currentTime = System.currentTimeMillis();
        // 超过1天记录一次
        if (currentTime - lastReportTime >= 24 * 60 * 60 * 1000) {
            MobclickAgent.onEventValue(this, "user_localtheme_count", null,
                    ThemeManager.getInstance().getThemeCount());
            PreferenceStore.putLong("PREFERENCE_LAST_REPORT_MY_THEME_COUNT_TIME", currentTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts each time the main screen comes to the front.
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "show_main_activity");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 is the login request. A successful one whose scheduled action is
        // ACTION_THEME_UPLOAD returns here without reaching super, and every other result is
        // passed on.
        if (requestCode == 8) {
            Log.v("MyActivity", "onActivityResult Login Request " + resultCode);
            if (resultCode == RESULT_OK) {
                data.getStringExtra("KEY_THEME_ID");
                String action = data.getStringExtra("KEY_SCHEDULE_THEME_ACTION_AFTER_LOGIN");
                if (!TextUtils.isEmpty(action) && action.compareTo("ACTION_THEME_UPLOAD") == 0) {
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
