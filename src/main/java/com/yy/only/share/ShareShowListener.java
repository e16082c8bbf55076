/*
 * Makes ShareDialog's main layout visible once the Dialog is shown, so its contents appear after
 * the window is up.
 */
package com.yy.only.share;

import android.content.DialogInterface;
import android.view.View;

final class ShareShowListener implements DialogInterface.OnShowListener
{
    final ShareDialog owner;

    ShareShowListener(ShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        owner.mainLayout.setVisibility(View.VISIBLE);
    }
}
