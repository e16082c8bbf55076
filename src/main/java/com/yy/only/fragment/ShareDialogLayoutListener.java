/*
 * One-shot global layout listener that opens the diy share dialog for a theme once the anchor view
 * has been laid out. It builds a ThemePackageModel that holds only the theme id and binds it to a
 * new DiyShareDialog. It calls markDismissed when autoExpand is set, and hooks
 * ShareDialogDismissListener so the fragment's listener learns when the dialog closes.
 */
package com.yy.only.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.share.DiyShareDialog;

final class ShareDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View anchorView;
    final String themeId;
    final boolean enableUpload;
    final ThemeShareFragment fragment;

    ShareDialogLayoutListener(ThemeShareFragment fragment, View anchorView, String themeId, boolean enableUpload, boolean autoExpand) {
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.themeId = themeId;
        this.enableUpload = enableUpload;
        this.autoExpand = autoExpand;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so later layout passes do not open another dialog.
        anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The dialog is skipped when the fragment is no longer added, because its activity is then
        // unavailable.
        if (fragment.isAdded()) {
            DiyShareDialog shareDialog = new DiyShareDialog(fragment.getActivity(), themeId);
            ThemePackageModel theme = new ThemePackageModel();
            theme.setThemeID(themeId);
            shareDialog.bindThemePackage(theme);
            if (autoExpand) {
                shareDialog.markDismissed();
            }
            shareDialog.setOnDismissListener(new ShareDialogDismissListener(this));
            shareDialog.show();
        }
    }

    final boolean autoExpand;
}
