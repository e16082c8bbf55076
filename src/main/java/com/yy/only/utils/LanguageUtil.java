package com.yy.only.utils;

import java.util.Locale;

public final class LanguageUtil {

    /**
     * The language code of the locale the app runs in, e.g. "zh" or "en".
     */
    public static String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChinese() {
        return "zh".equals(getAppLanguage());
    }
}
