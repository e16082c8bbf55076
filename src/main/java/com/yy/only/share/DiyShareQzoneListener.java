/*
 * Qzone-button handler for DiyShareDialog; the inherited share may upload the snapshot before it
 * launches.
 */
package com.yy.only.share;

import android.view.View;

final class DiyShareQzoneListener implements View.OnClickListener
{
    final DiyShareDialog owner;

    DiyShareQzoneListener(DiyShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.shareToQzone();
    }
}
