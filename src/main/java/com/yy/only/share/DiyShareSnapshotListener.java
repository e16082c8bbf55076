/*
 * Snapshot-button handler for DiyShareDialog. It reports a share event labelled with the
 * screen-snapshot string, saves the theme snapshot to the gallery and then closes the dialog.
 */
package com.yy.only.share;

import android.view.View;

import com.yy.only.beauty2.R;
import com.yy.only.report.ThemeEventReporter;

final class DiyShareSnapshotListener implements View.OnClickListener
{
    final DiyShareDialog owner;

    DiyShareSnapshotListener(DiyShareDialog owner)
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
