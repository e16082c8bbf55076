/*
 * Keeps the current AccountProfile, loaded from Gson JSON under a preference key, and hands out
 * copies of it. clearAccount erases both the field and the stored JSON, then notifies the
 * AccountStoreListener.
 */
package com.yy.only.account.profile;

import com.google.gson.Gson;
import com.yy.only.storage.PreferenceStore;

public final class AccountStore
{
    private AccountProfile     account;
    private AccountStoreListener listener;

    public AccountStore(AccountStoreListener listener)
    {
        this.listener = listener;
        String json = PreferenceStore.getString("PREFERENCE_KEY_MYSELF_CONTACT", "");
        Gson gson = new Gson();
        try
        {
            account = gson.fromJson(json, AccountProfile.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            account = null;
        }
    }

    public final AccountProfile getAccount()
    {
        // Returns a clone so callers cannot change the stored profile.
        return account == null ? null : (AccountProfile) account.clone();
    }
    
    public final void clearAccount()
    {
        account = null;
        PreferenceStore.putString("PREFERENCE_KEY_MYSELF_CONTACT",
                new Gson().toJson((Object) null));
        if (listener != null)
        {
            listener.onAccountCleared();
        }
    }
}
