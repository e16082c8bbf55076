/*
 * Negative button of a setup dialog: it only dismisses the dialog and leaves the setup activity
 * open.
 */
package com.yy.only.activity;

import android.content.DialogInterface;

final class SetupDialogCancelListener implements DialogInterface.OnClickListener {

    final GraduallySetupActivity activity;

    SetupDialogCancelListener(GraduallySetupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
