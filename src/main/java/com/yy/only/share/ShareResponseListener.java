/*
 * Handles the snapshot upload that BaseShareDialog.shareToQzone queues, and reads the owner's
 * context and theme id.
 */
package com.yy.only.share;

import com.duowan.mobile.netroid.NetroidError;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.utils.StringMemoryCache;

final class ShareResponseListener extends com.duowan.mobile.netroid.p
{
    final BaseShareDialog owner;

    ShareResponseListener(BaseShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void a(Object response)
    {
        final String url = LolboxApi.parseImageUrl((String) response);
        QQShareLauncher.launch(owner.context, url, owner.themeId);
        // The URL is cached under the theme id, so the next Qzone share for this theme skips the
        // upload.
        StringMemoryCache.getInstance().put(owner.themeId, url);
    }

    @Override
    public final void a(NetroidError error)
    {
        // An empty URL makes QQShareActivity show its failure toast.
        QQShareLauncher.launch(owner.context, "", owner.themeId);
    }

    @Override
    public final void a()
    {
        // Dismissing the owner also closes the loading dialog and unregisters the receiver.
        owner.dismiss();
    }
}
