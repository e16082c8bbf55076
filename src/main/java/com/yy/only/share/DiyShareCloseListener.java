/*
 * Close-button handler for DiyShareDialog; it goes through dismiss() so the receiver and the
 * loading dialog are cleaned up.
 */
package com.yy.only.share;

import android.view.View;

final class DiyShareCloseListener implements View.OnClickListener
{
    final DiyShareDialog owner;

    DiyShareCloseListener(DiyShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.dismiss();
    }
}
