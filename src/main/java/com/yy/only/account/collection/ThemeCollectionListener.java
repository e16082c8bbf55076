/*
 * ThemeCollection calls this when either theme list changes or the session expires.
 */
package com.yy.only.account.collection;

public interface ThemeCollectionListener
{
    void onThemesChanged();
    void onSessionExpired();
}
