/*
 * Response handler for a JSON request made for AppDownloader. It extracts a URL from the reply
 * with LolboxApi.extractData and passes it to AppDownloader.onUrlReceived, or calls
 * onRequestFailed.
 */
package com.yy.only.utils;

import android.text.TextUtils;

import com.duowan.mobile.netroid.NetroidError;

import com.yy.only.lolbox.LolboxApi;

import org.json.JSONObject;

final class JsonCallback extends com.duowan.mobile.netroid.p
{
    final AppDownloader owner;

    JsonCallback(AppDownloader owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(Object response)
    {
        // Direct cast, so a response that is not a JSONObject throws ClassCastException.
        JSONObject json = (JSONObject) response;
        String url = LolboxApi.extractData(json);
        // Both a null and an empty URL count as failure.
        if (TextUtils.isEmpty(url))
        {
            AppDownloader.onRequestFailed(owner);
        }
        else
        {
            AppDownloader.onUrlReceived(owner, url);
        }
    }

    @Override
    public void a(NetroidError error)
    {
        // Errors are printed and then reported as the same failure as an empty URL.
        error.printStackTrace();
        AppDownloader.onRequestFailed(owner);
    }
}
