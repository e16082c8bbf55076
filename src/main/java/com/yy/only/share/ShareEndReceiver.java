/*
 * Closes its owner dialog when a Twitter share-end broadcast arrives; BaseShareDialog.show()
 * registers it for that single action and dismiss() unregisters it.
 */
package com.yy.only.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ShareEndReceiver extends BroadcastReceiver
{

    final BaseShareDialog owner;

    ShareEndReceiver(BaseShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Checking the action again keeps the dismissal tied to that one action.
        if ("com.yy.only.international.share.ACTION_TWITTER_SHARE_END".equals(action))
        {
            owner.dismiss();
        }
    }
}
