/*
 * Positive-button handler for the out-of-space dialog: it closes the shared dialog and drops the
 * static reference, so the next error builds a new one.
 */
package com.yy.only.common;

import android.content.DialogInterface;

final class NoSpaceClickListener implements DialogInterface.OnClickListener
{
    final NoSpaceErrorListener owner;

    NoSpaceClickListener(NoSpaceErrorListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        NoSpaceErrorListener.noSpaceDialog.dismiss();
        NoSpaceErrorListener.noSpaceDialog = null;
    }
}
