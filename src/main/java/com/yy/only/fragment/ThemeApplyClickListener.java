/*
 * Dialog button handler that passes its captured theme package to the fragment's static
 * openPasswordSetting helper, then dismisses the dialog that was clicked.
 */
package com.yy.only.fragment;

import android.content.DialogInterface;

import com.yy.only.diy.model.ThemePackageModel;

final class ThemeApplyClickListener implements DialogInterface.OnClickListener {
    final OnlineThemeListFragment fragment;
    final ThemePackageModel model;

    ThemeApplyClickListener(OnlineThemeListFragment fragment, ThemePackageModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        OnlineThemeListFragment.openPasswordSetting(fragment, model);
        dialogInterface.dismiss();
    }
}
