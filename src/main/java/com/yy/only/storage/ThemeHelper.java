/*
 * Static helpers for theme storage: the CREATE statement for MyOriginalTheme, used by both
 * ThemeDbHelper.onCreate and its version 2 upgrade, writing a theme's stage model to its bin file,
 * and loading a full theme through ThemeDao at the LocalTheme Uri.
 */
package com.yy.only.storage;

import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemeModel;
import com.yy.only.utils.AppStorage;

public final class ThemeHelper {

    public static String getCreateMyOriginalThemeSql() {
        StringBuilder createMyOriginalThemeTb = new StringBuilder();
        createMyOriginalThemeTb.append("CREATE TABLE IF NOT EXISTS ")
                .append("MyOriginalTheme")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,theme_id VARCHAR")
                .append(");");
        return createMyOriginalThemeTb.toString();
    }

    public static boolean saveThemeStage(ThemeModel theme) {
        boolean success = false;
        if (theme != null && theme.getStageModel() != null) {
            theme.getStageModel().toFile(AppStorage.getThemeBinPath(theme.themeID));
            success = true;
        }

        return success;
    }

    /**
     * Returns null when no LocalTheme row has this id.
     */
    public static ThemeModel loadTheme(String id) {
        return ThemeDao.findTheme(OnlyApplication.getInstance(), ThemeProvider.getLocalThemeUri(OnlyApplication.getInstance()), id);
    }
}
