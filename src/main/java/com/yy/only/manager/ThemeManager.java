/*
 * Static helpers around ThemeDao, ThemeHelper and PreferenceStore that track which theme is
 * applied, using PREFERENCE_KEY_APPLIED_THEME_ID_V2 (default "NO_THEME_ID"). onThemeApplied does
 * most of the work: it stores the apply time and sends a sticky broadcast. When the id differs
 * from the stored one, it also clears the old theme's password, reports its use duration, stamps
 * the new theme, saves the new id and broadcasts the change. applyTheme sets a theme's password
 * and rebroadcasts only when that theme is the applied one. The singleton holds no state, and the
 * calls made through getInstance() go to static methods.
 */
package com.yy.only.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.RecommendHistoryModel;
import com.yy.only.diy.model.StageModel;
import com.yy.only.diy.model.ThemeModel;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.report.ThemeEventReporter;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.storage.ThemeDao;
import com.yy.only.storage.ThemeHelper;
import com.yy.only.storage.ThemeProvider;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.ThemeApplyReporter;

import java.util.ArrayList;
import java.util.Date;

/**
 * My theme manager
 */
public final class ThemeManager {

    private static ThemeManager instance = null;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * Sets the password on the in-memory model and persists it through the local-theme URI.
     */
    private static void applyPassword(ThemeModel theme, String password) {
        theme.setPassword(password);
        ThemeDao.updatePassword(OnlyApplication.getInstance(), ThemeProvider.getLocalThemeUri(OnlyApplication.getInstance()), theme);
    }

    /*
     * 判断theme是否已经被应用
     */
    public static boolean isThemeApplied(ThemeModel theme) {
        // With no id stored, the default "NO_THEME_ID" is compared, so a theme with that id would
        // count as applied.
        String appliedThemeId = PreferenceStore.getString(
                "PREFERENCE_KEY_APPLIED_THEME_ID_V2",
                "NO_THEME_ID");
        return theme.getThemeID().equals(appliedThemeId);
    }

    public static ThemeModel createTheme(StageModel stage, String themeId) {
        ThemeModel theme = new ThemeModel();
        theme.themeID = themeId;
        // The directory type depends only on whether external storage is mounted at creation time.
        if (AppStorage.isExternalStorageMounted()) {
            theme.packDirType = 3;
        } else {
            theme.packDirType = 2;
        }
        theme.setStageModel(stage);

        // The stage is saved through ThemeHelper only when the insert reports false; a successful
        // insert saves nothing else here.
        if (!ThemeDao.insertTheme(OnlyApplication.getInstance(), ThemeProvider.getLocalThemeUri(OnlyApplication.getInstance()), theme)) {
            ThemeHelper.saveThemeStage(theme);
        }

        return theme;
    }

    public static void removeTheme(String themeId) {
        // Deletion, the id list and the count use the original-theme URI, while insert, query and
        // updates use the local-theme URI.
        ThemeDao.deleteThemeById(OnlyApplication.getInstance(), ThemeProvider.getMyOriginalThemeUri(OnlyApplication.getInstance()), themeId);
    }

    public static ThemeModel loadTheme(String themeId) {
        // Loads through ThemeHelper, not the DAO used by queryTheme.
        return ThemeHelper.loadTheme(themeId);
    }

    private static ThemeModel queryTheme(String themeId) {
        return ThemeDao.findThemeInfo(OnlyApplication.getInstance(), ThemeProvider.getLocalThemeUri(OnlyApplication.getInstance()), themeId);
    }

    public static ArrayList<String> getThemeIds() {
        return ThemeDao.listThemeIds(OnlyApplication.getInstance(), ThemeProvider.getMyOriginalThemeUri(OnlyApplication.getInstance()));
    }

    public static int getThemeCount() {
        return ThemeDao.countThemes(OnlyApplication.getInstance(), ThemeProvider.getMyOriginalThemeUri(OnlyApplication.getInstance()));
    }

    /*
     * 更新主题密码，若该主题正在使用则重新应用。
     */
    public static void applyTheme(String themeId, String password) {
        if (TextUtils.isEmpty(themeId)) {
            return;
        }
        String appliedThemeId = PreferenceStore.getString(
                "PREFERENCE_KEY_APPLIED_THEME_ID_V2",
                "NO_THEME_ID");
        // Decided before the password is written, so the rebroadcast depends on which theme was
        // applied when the call began.
        boolean applied = !TextUtils.isEmpty(appliedThemeId) && themeId.equals(appliedThemeId);
        ThemeModel theme = ThemeManager.getInstance().loadTheme(themeId);
        if (theme != null) {
            ThemeManager.applyPassword(theme, password);
            if (applied) {
                // The same id is written back unchanged; the broadcast that follows tells
                // listeners the applied theme should be reloaded.
                PreferenceStore.putString(
                        "PREFERENCE_KEY_APPLIED_THEME_ID_V2",
                        themeId);
                Intent intent = new Intent("com.yy.only.ACTION_APPLY_THEME_CHANGED");
                OnlyApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

    /*
     * 设置主题
     */
    public static void onThemeApplied(String themeId) {
        // Example: null, "", "NO_THEME_ID" and "NEW_THEME_ID" all give false; any other id gives
        // true.
        boolean isValidTheme = !TextUtils.isEmpty(themeId)
                && !"NO_THEME_ID".equals(themeId)
                && !"NEW_THEME_ID".equals(themeId);
        /** 本次主题使用开始时间 */
        long appliedTime = System.currentTimeMillis();
        // Written on every call, even for an invalid id or an unchanged one.
        PreferenceStore.putLong("PREFERENCE_KEY_APPLIED_THEME_TIME", appliedTime);

        /** 通知主题改变 */
        Intent intent = new Intent();
        intent.setAction("com.yy.only.intent.action.ONLY_LOCK_SCREEN_THEME_APPLIED");
        intent.putExtra("EXTRA_SENDER_PACKAGE", OnlyApplication.getInstance().getPackageName());
        intent.putExtra("EXTRA_APPLIED_THEME_ID", themeId);
        intent.putExtra("EXTRA_APPLIED_THEME_TIME", appliedTime);
        // A sticky broadcast remains after sending, so receivers registered later still get the
        // most recent apply.
        OnlyApplication.getInstance().sendStickyBroadcast(intent);

        String appliedThemeId = PreferenceStore.getString(
                "PREFERENCE_KEY_APPLIED_THEME_ID_V2",
                "NO_THEME_ID");
        /** 主题ID发生变化 */
        if (appliedThemeId.compareTo(themeId) != 0) {
            // The previously applied theme, if it can be found, loses its password and has its use
            // duration reported.
            ThemeModel theme = ThemeManager.getInstance().queryTheme(appliedThemeId);
            if (theme != null) {
                ThemeManager.applyPassword(theme, "");
                // With no start time stored, the default is the current time, which gives a
                // duration of about zero.
                long startTime = PreferenceStore.getLong("PREFERENCE_THEME_USE_START_TIME", System.currentTimeMillis());
                long endTime = System.currentTimeMillis();
                if (startTime <= endTime) {
                    // Integer division truncates: 150000 ms gives 150 s and then 2 min. The
                    // startTime <= endTime check skips reporting if the clock moved backwards.
                    int duration = (int) ((endTime - startTime) / 1000 / 60); // ms转换min
                    MobclickAgent.onEventValue(OnlyApplication.getInstance(), "theme_use_duration", null, duration);
                }
            }

            // The start time and success flag are set only for a real theme, so clearing to
            // "NO_THEME_ID" leaves them unchanged.
            if (isValidTheme) {
                ThemeEventReporter.getInstance().reportThemeApplySucc(OnlyApplication.getInstance(), themeId);
                /** 记录主题使用开始时间 */
                PreferenceStore.putLong("PREFERENCE_THEME_USE_START_TIME", System.currentTimeMillis());
                /** 记录主题应用成功 */
                PreferenceStore.putBoolean("PREFERENCE_KEY_APPLY_THEME_SUCCESS", true);
            }

            if (isValidTheme) {
                ThemeModel newTheme = ThemeManager.getInstance().queryTheme(themeId);
                if (newTheme != null) {
                    // Stamps the newly applied theme with the current time in the local store.
                    newTheme.updateTime = new Date().getTime();
                    ThemeDao.updateThemeTime(OnlyApplication.getInstance(), ThemeProvider.getLocalThemeUri(OnlyApplication.getInstance()), newTheme);
                }
            }

            // Stored even for an invalid id, so getAppliedThemeId then returns, for example,
            // "NO_THEME_ID".
            PreferenceStore.putString("PREFERENCE_KEY_APPLIED_THEME_ID_V2", themeId);
            Intent broadCastIntent = new Intent("com.yy.only.ACTION_APPLY_THEME_CHANGED");
            OnlyApplication.getInstance().sendBroadcast(broadCastIntent);
            if (isValidTheme) { // 确实是应用了主题
                // A real apply turns the lock feature setting on; clearing the theme resets the
                // apply reporter instead.
                PreferenceStore.putBoolean(OnlyApplication.getInstance().getString(R.string.enable_lock_fun), true);
            } else {    //取消应用主题
                ThemeApplyReporter.getInstance().clear();
            }
        }
    }

    public static String getAppliedThemeId() {
        return PreferenceStore.getString(
                "PREFERENCE_KEY_APPLIED_THEME_ID_V2",
                "NO_THEME_ID");
    }

    public static boolean isRecommendedTheme(String themeId) {
        // Returns false for an empty id, for a missing or empty stored list, and when parsing
        // throws.
        if (TextUtils.isEmpty(themeId))
            return false;
        try {
            Gson gson = new Gson();
            String jsonString = PreferenceStore.getString("KEY_RECOMMEND_LIST-1", "");
            if (!TextUtils.isEmpty(jsonString)) {
                RecommendHistoryModel list = gson.fromJson(jsonString, RecommendHistoryModel.class);
                ArrayList<ThemePackageModel> pkgModels = list.getList();
                if (pkgModels != null) {
                    for (ThemePackageModel pkgModel : pkgModels) {
                        if (themeId.equals(pkgModel.getThemeID()))
                            return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
