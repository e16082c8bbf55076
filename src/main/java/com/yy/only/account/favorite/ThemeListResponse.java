/*
 * Parses the reply to a theme-list request. Status 200 passes the parsed themes to the
 * ThemeListCallback, status 300 reports an expired session, and any other status is logged. a()
 * sends onComplete to the same callback and then drops it.
 */
package com.yy.only.account.favorite;

import android.util.Log;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.lolbox.LolboxApi;

import java.util.ArrayList;

import org.json.JSONObject;

final class ThemeListResponse extends p
{
    private ThemeListCallback callback;

    public ThemeListResponse(ThemeListCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void a(NetroidError error)
    {
    }

    @Override
    public final void a()
    {
        // onComplete fires at most once per instance, because the callback is nulled right after;
        // this is the call that clears PendingCollectionSync.syncInProgress.
        if (callback != null)
        {
            callback.onComplete();
        }
        callback = null;
    }

    @Override
    public final void a(Object obj)
    {
        JSONObject reply = (JSONObject) obj;
        try
        {
            // A null reply or a missing status throws here and is logged by the catch only when
            // reply is non-null.
            int status = reply.getInt("status");
            if (status == 300)
            {
                if (callback != null)
                {
                    callback.onSessionExpired();
                }
            }
            else if (status == 200)
            {
                ArrayList<ThemePackageModel> items = LolboxApi.parseThemePackages(reply, null);
                if (callback != null)
                {
                    callback.onThemesLoaded(items);
                }
            }
            else
            {
                Log.i("AccountTheme", "fetech theme list fail:" + reply.toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (reply != null)
            {
                Log.i("AccountTheme", "fetech theme list fail:" + reply.toString());
            }
        }
    }
}
