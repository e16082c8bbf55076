/*
 * Close-button handler for ShareDialog; dismiss() also unregisters the receiver and closes the
 * loading dialog.
 */
package com.yy.only.share;

import android.view.View;

final class ShareCloseListener implements View.OnClickListener
{
    final ShareDialog owner;

    ShareCloseListener(ShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.dismiss();
    }
}
