/*
 * Close-button handler: it dismisses the wrapped ShareDialog2's dialog and leaves its stored share
 * fields as they are.
 */
package com.yy.only.share;

import android.view.View;

final class ShareDialogCloseListener implements View.OnClickListener {
    final ShareDialog2 dialog;

    ShareDialogCloseListener(ShareDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dialog.dismiss();
    }
}
