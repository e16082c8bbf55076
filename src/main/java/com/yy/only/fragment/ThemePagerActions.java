package com.yy.only.fragment;

/**
 * Actions the pager's buttons trigger; each page argument is the pager's current index.
 */
public interface ThemePagerActions {
    void onDiyClicked();

    void onResetPasswordClicked(int page);

    void onShareClicked(int page);

    void onUseCenterClicked(int page);
}
