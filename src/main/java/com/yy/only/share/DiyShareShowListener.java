/*
 * Makes DiyShareDialog's main layout visible once the Dialog is shown, so its contents appear only
 * after the window is up.
 */
package com.yy.only.share;

import android.content.DialogInterface;
import android.view.View;

final class DiyShareShowListener implements DialogInterface.OnShowListener
{
    final DiyShareDialog owner;

    DiyShareShowListener(DiyShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        owner.mainLayout.setVisibility(View.VISIBLE);
    }
}
