package com.yy.only.fragment;

/**
 * Lets callers select or reload pages, ask whether content exists, and reach the pager fragment.
 */
public interface ThemeViewPagerController {
    void selectPage(int index);

    void reload();

    boolean hasContent();

    ThemeViewPagerFragment getPagerFragment();
}
