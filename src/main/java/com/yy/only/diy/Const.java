/*
 * Theme format version numbers in ascending order, with THEME_VERSION pointing to the newest one,
 * THEME_VERSION_4.
 */
package com.yy.only.diy;

public class Const {
    /**
     * 最原始版本
     */
    public static final int BASE_THEME_VERSION = 1;

    public static final int THEME_VERSION_1 = 2;

    public static final int THEME_VERSION_2 = 3;

    public static final int THEME_VERSION_3 = 4;

    public static final int THEME_VERSION_4 = 5;

    /**
     * 当前主题版本
     */
    public static final int THEME_VERSION = THEME_VERSION_4;

    public static final int IMAGE_FLAG_PHOTO = 1;
}
