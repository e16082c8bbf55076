/*
 * Plain data pair of a theme id and a list position, with no behaviour.
 */
package com.yy.only.fragment;

final class ThemeIdHolder {
    public String themeId;
    public int position;
}
