/*
 * Receives a parsed theme list, a session-expiry report and a completion signal from
 * ThemeListResponse.
 */
package com.yy.only.account.favorite;

import com.yy.only.diy.model.ThemePackageModel;

import java.util.ArrayList;

public interface ThemeListCallback
{
    void onThemesLoaded(ArrayList<ThemePackageModel> items);
    void onSessionExpired();
    void onComplete();
}
