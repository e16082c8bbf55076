/*
 * Handles the reply to a favorite add or remove request; it reports only the session-expired case
 * to its SessionExpiredListener and logs other failures.
 */
package com.yy.only.account.favorite;

import android.util.Log;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;

import org.json.JSONObject;

final class SyncThemeResponse extends p
{
    private SessionExpiredListener callback;

    public SyncThemeResponse(SessionExpiredListener callback)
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
        // After this, a later a(Object) can no longer reach the listener.
        callback = null;
    }

    @Override
    public final void a(Object obj)
    {
        JSONObject reply = (JSONObject) obj;
        try
        {
            // A null reply or a missing status throws here and lands in the catch, which logs only
            // when reply is non-null.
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
                reply.getBoolean("data");
            }
            else
            {
                Log.i("AccountTheme", "sync theme fail:" + reply.toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (reply != null)
            {
                Log.i("AccountTheme", "sync theme fail:" + reply.toString());
            }
        }
    }

}
