/*
 * Builds GET URLs for the favorite-theme and user-theme endpoints, submits each through
 * RequestManager's queue and returns the built request. The two list calls wrap a
 * ThemeListCallback in a ThemeListResponse, while the add and remove calls wrap a
 * SessionExpiredListener in a SyncThemeResponse. Each URL takes its token from AccountManager at
 * call time, not from any token the caller holds.
 */
package com.yy.only.account.favorite;

import com.duowan.mobile.netroid.b.c;
import com.yy.only.account.AccountManager;
import com.yy.only.utils.RequestManager;

public final class FavoriteThemeApi
{
    public static c fetchFavoriteThemes(ThemeListCallback callback)
    {
        String url = "http://themes.example/favorite/getThemeList.do";
        url += "?tokenId=" + AccountManager.getInstance().getTokenId();
        // Paging is fixed at index 0 and count 50 for both list calls.
        url += "&index=0";
        url += "&count=50";

        ThemeListResponse response = new ThemeListResponse(callback);
        c getRequest = new c(url, response, (byte) 0);
        getRequest.e();
        RequestManager.getRequestQueue().a(getRequest);

        return getRequest;
    }
    
    public static c addFavoriteTheme(long serverId, SessionExpiredListener callback)
    {
        String url = "http://themes.example/favorite/addTheme.do";
        url += "?tokenId=" + AccountManager.getInstance().getTokenId();
        // The URL carries the numeric server ID, not the string theme ID used for local matching.
        url += "&themeId=" + serverId;
        
        // The callback may be null, as addThemes passes; SyncThemeResponse checks for null before
        // using it.
        c getRequest = new c(url, new SyncThemeResponse(callback), (byte) 0);
        getRequest.e();
        RequestManager.getRequestQueue().a(getRequest);
        return getRequest;
    }
    
    public static c removeFavoriteTheme(long serverId, SessionExpiredListener callback)
    {
        String url = "http://themes.example/favorite/deleteTheme.do";
        url += "?tokenId=" + AccountManager.getInstance().getTokenId();
        url += "&themeId=" + serverId;
        
        c getRequest = new c(url, new SyncThemeResponse(callback), (byte) 0);
        getRequest.e();
        RequestManager.getRequestQueue().a(getRequest);
        return getRequest;
    }
    
    public static c fetchUserThemes(ThemeListCallback callback)
    {
        String url = "http://themes.example/userTheme/getThemeList.do";
        url += "?tokenId=" + AccountManager.getInstance().getTokenId();
        url += "&index=0";
        url += "&count=50";

        ThemeListResponse response = new ThemeListResponse(callback);
        c getRequest = new c(url, response, (byte) 0);
        getRequest.e();
        RequestManager.getRequestQueue().a(getRequest);
        
        return getRequest;
    }
}
