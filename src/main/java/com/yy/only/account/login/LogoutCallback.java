/*
 * Logs the logout reply or the error; LoginManager.logout resets local state without waiting for
 * either.
 */
package com.yy.only.account.login;

import android.util.Log;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;

import org.json.JSONObject;

final class LogoutCallback extends p
{
    @Override
    public final void a(Object obj)
    {
        JSONObject reply = (JSONObject) obj;
        if (reply != null)
        {
            Log.i("login", "logout result:" + reply.toString());
        }
    }

    @Override
    public final void a(NetroidError arg0)
    {
        Log.i("login", "logout error");
    }

}
