/*
 * Dialog button handler that passes its captured theme package to the fragment's static
 * enableLolPluginAndApply helper, then dismisses the clicked dialog.
 */
package com.yy.only.fragment;

import android.content.DialogInterface;

import com.yy.only.diy.model.ThemePackageModel;

final class ThemeRemoveClickListener implements DialogInterface.OnClickListener {
    final OnlineThemeListFragment fragment;
    final ThemePackageModel model;

    ThemeRemoveClickListener(OnlineThemeListFragment fragment, ThemePackageModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        OnlineThemeListFragment.enableLolPluginAndApply(fragment, model);
        dialogInterface.dismiss();
    }
}
