/*
 * Runs whenever ShareDialog's Dialog closes. It calls g() on any pending request and nulls the
 * field, then forwards the event with the owner's Dialog to any dismiss listener set by the
 * caller.
 */
package com.yy.only.share;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnDismissListener
{
    final ShareDialog owner;

    ShareDismissListener(ShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (owner.request != null)
        {
            owner.request.g();
            owner.request = null;
        }
        if (owner.dismissListener != null)
        {
            owner.dismissListener.onDismiss(owner.dialog);
        }
    }
}
