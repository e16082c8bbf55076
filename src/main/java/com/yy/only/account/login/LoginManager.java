/*
 * Tracks the last login account type in a lazily created singleton, restoring it from preferences
 * on creation. The user counts as logged in when that type differs from NONE. logout resets and
 * persists the type, sends a logout request when AccountManager holds a token, and then calls
 * AccountManager.onLogout.
 */
package com.yy.only.account.login;

import android.text.TextUtils;

import com.duowan.mobile.netroid.b.c;
import com.yy.only.account.AccountManager;
import com.yy.only.account.AccountType;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.RequestManager;

import java.util.Locale;

public final class LoginManager
{
    private static LoginManager instance    = null;
    private AccountType         accountType = AccountType.NONE;
    
    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LoginManager getInstance()
    {
        if (instance == null)
        {
            instance = new LoginManager();
        }
        return instance;
    }
    
    private LoginManager()
    {
        accountType = AccountType
                .getAccountTypeByCode(PreferenceStore
                        .getInt("PREFERECE_KEY_LAST_LOGIN_ACCOUNT_TYPE"));
    }
    
    public final boolean isLoggedIn()
    {
        return accountType.compareTo(AccountType.NONE) != 0;
    }

    private final LoginCallback acquireLock()
    {
        LoginCallback callback;
        synchronized (this)
        {
            callback = null;
        }
        return callback;
    }

    public final boolean logout()
    {
        acquireLock();
        accountType = AccountType.NONE;
        
        PreferenceStore.putInt("PREFERECE_KEY_LAST_LOGIN_ACCOUNT_TYPE",
                accountType.getCode());    
        // The token is read before onLogout runs, so the request carries the token in use at
        // logout.
        String tokenId = AccountManager.getInstance().getTokenId();
        if (!TextUtils.isEmpty(tokenId))
        {
            String url = String.format(Locale.US, "%s?tokenId=%s", "http://themes.example/user/logout.do", tokenId);
            c getRequest = new c(url, new LogoutCallback(), (byte) 0);
            getRequest.e();
            RequestManager.getRequestQueue().a(getRequest);
        }
        AccountManager.getInstance().onLogout();
        // Local state is reset whatever the network outcome, so the result is always true.
        return true;
    }
}
