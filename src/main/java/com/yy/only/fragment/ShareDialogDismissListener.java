/*
 * Dismiss handler for the share dialog. When the dialog closes, it calls onShareDismissed on the
 * share fragment's listener, if one is set, passing that fragment.
 */
package com.yy.only.fragment;

import android.content.DialogInterface;

final class ShareDialogDismissListener implements DialogInterface.OnDismissListener {
    final ShareDialogLayoutListener parent;

    ShareDialogDismissListener(ShareDialogLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (parent.fragment.listener != null) {
            parent.fragment.listener.onShareDismissed(parent.fragment);
        }
    }
}
