/*
 * AccountStore calls this after the stored profile has been cleared.
 */
package com.yy.only.account.profile;

public interface AccountStoreListener
{
    void onAccountCleared();
}
