/*
 * Snapshot-button handler for ShareDialog. It reports a share event labelled with the
 * screen-snapshot string, saves the theme snapshot to the gallery and then closes the dialog.
 */
package com.yy.only.share;

import android.view.View;

import com.yy.only.beauty2.R;
import com.yy.only.report.ThemeEventReporter;

final class ShareSnapshotListener implements View.OnClickListener
{
    final ShareDialog owner;

    ShareSnapshotListener(ShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        ThemeEventReporter.getInstance().reportThemeShare(owner.context, owner.themeId,
                owner.context.getString(R.string.share_screen_snapshot));
        owner.saveToAlbum();
        owner.dismiss();
    }
}
