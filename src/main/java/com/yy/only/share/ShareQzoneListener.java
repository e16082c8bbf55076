/*
 * Qzone-button handler for ShareDialog; the inherited share may upload the snapshot before it
 * launches.
 */
package com.yy.only.share;

import android.view.View;

final class ShareQzoneListener implements View.OnClickListener
{
    final ShareDialog owner;

    ShareQzoneListener(ShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.shareToQzone();
    }
}
