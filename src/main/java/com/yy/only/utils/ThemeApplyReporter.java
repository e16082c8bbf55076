/*
 * Tracks the most recently applied theme and runs ThemeUseCountTask on the main handler one hour
 * after it was applied. The current theme is persisted as a ThemeApplyRecord, so after a restart
 * the constructor waits only for the rest of that hour instead of starting over. clear cancels the
 * pending task and wipes both the fields and the stored record.
 */
package com.yy.only.utils;

import com.google.gson.Gson;
import com.yy.only.common.OnlyApplication;
import com.yy.only.storage.PreferenceStore;

import org.apache.http.util.TextUtils;

public final class ThemeApplyReporter {
    private static ThemeApplyReporter instance;
    private Runnable resetTask;
    long serverId;
    String themeId;

    private ThemeApplyReporter() {
        this.themeId = "NO_THEME_ID";
        this.serverId = -1L;
        this.resetTask = new ThemeUseCountTask(this);
        // A parse failure is swallowed before any field is assigned, so the no-theme defaults stay
        // in place.
        try {
            String recordJson = PreferenceStore.getString("PREFS_KEY_THEME_APPLY_REPORT_RECORD", "");
            if (!TextUtils.isEmpty(recordJson)) {
                ThemeApplyRecord record = new Gson().fromJson(recordJson, ThemeApplyRecord.class);
                if (record != null) {
                    this.themeId = record.themeId;
                    this.serverId = record.serverId;
                    // Remaining delay example: for a record applied 20 minutes ago, 3600000 -
                    // 1200000 = 2400000 ms (40 minutes). A record older than one hour is clamped
                    // to 0 and runs at once.
                    OnlyApplication.getInstance().getMainHandler().postDelayed(
                            this.resetTask,
                            Math.max(0L, 3600000L - (System.currentTimeMillis() - record.applyTimestamp))
                    );
                }
            }
        } catch (Exception e) {
        }
    }

    public static ThemeApplyReporter getInstance() {
        if (instance == null) {
            instance = new ThemeApplyReporter();
        }
        return instance;
    }

    public final void recordApply(String themeId, long serverId) {
        // Applying the same theme id again does nothing, so the one-hour timer is not restarted.
        if (this.themeId.compareTo(themeId) != 0) {
            clear();
            // A serverId of -1 means there is nothing to report: the state stays cleared and no
            // task is posted. A record holding the cleared values and the current time is still
            // saved.
            if (serverId != -1L) {
                this.themeId = themeId;
                this.serverId = serverId;
                OnlyApplication.getInstance().getMainHandler().postDelayed(this.resetTask, 3600000L);
            }
            ThemeApplyRecord record = new ThemeApplyRecord();
            record.themeId = this.themeId;
            record.serverId = this.serverId;
            record.applyTimestamp = System.currentTimeMillis();
            PreferenceStore.putString("PREFS_KEY_THEME_APPLY_REPORT_RECORD", new Gson().toJson(record));
        }
    }

    public final void clear() {
        // Cancels any pending report before resetting, so a theme cleared within its hour is not
        // counted.
        OnlyApplication.getInstance().getMainHandler().removeCallbacks(this.resetTask);
        this.themeId = "NO_THEME_ID";
        this.serverId = -1L;
        PreferenceStore.putString("PREFS_KEY_THEME_APPLY_REPORT_RECORD", "");
    }
}
