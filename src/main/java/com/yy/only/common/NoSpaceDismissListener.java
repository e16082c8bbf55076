/*
 * Clears the shared out-of-space dialog reference whenever that dialog is dismissed, by any path,
 * so the next error builds a fresh dialog.
 */
package com.yy.only.common;

import android.content.DialogInterface;

final class NoSpaceDismissListener
    implements DialogInterface.OnDismissListener
{
    final NoSpaceErrorListener owner;

    NoSpaceDismissListener(NoSpaceErrorListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface i)
    {
        NoSpaceErrorListener.noSpaceDialog = null;
    }
}
