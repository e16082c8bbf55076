package com.yy.only.account;

import com.yy.only.account.collection.PendingCollectionSync;
import com.yy.only.account.collection.PendingListener;
import com.yy.only.account.collection.ThemeCollection;
import com.yy.only.account.collection.ThemeCollectionListener;
import com.yy.only.account.login.LoginManager;
import com.yy.only.account.profile.AccountProfile;
import com.yy.only.account.profile.AccountStore;
import com.yy.only.account.profile.AccountStoreListener;

import java.util.ArrayList;

/**
 * Holds the signed-in account: its token, its stored profile, its own themes (ThemeCollection) and
 * its collected themes (PendingCollectionSync). Both collections are built with the token, so with
 * no token they stay local.
 */
public final class AccountManager implements AccountStoreListener, ThemeCollectionListener,
        PendingListener
{
    private static AccountManager instance = null;

    private final ArrayList<AccountListener> listeners = new ArrayList<AccountListener>();
    /**
     * A sign-in leaves the token in the stored profile, where it is read at start; logout clears
     * it.
     */
    private String tokenId = null;
    private AccountStore accountStore;
    private ThemeCollection themeCollection;
    private PendingCollectionSync pendingCollectionSync;
    private PurchaseManager purchaseManager = new PurchaseManager();

    public static synchronized AccountManager getInstance()
    {
        if (instance == null)
        {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Built here rather than in init, because the lock screen reads the collections in processes
     * started without the splash screen.
     */
    private AccountManager()
    {
        accountStore = new AccountStore(this);
        AccountProfile profile = accountStore.getAccount();
        tokenId = profile == null ? null : profile.getTokenId();
        themeCollection = new ThemeCollection(tokenId, this);
        pendingCollectionSync = new PendingCollectionSync(tokenId, this);
    }

    /**
     * Loads the collected themes and, when signed in, fetches both lists from the server.
     */
    public final void init()
    {
        pendingCollectionSync.loadPending();
        themeCollection.refreshRemote();
        pendingCollectionSync.syncPending();
    }

    public final void registerListener(AccountListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public final void unregisterListener(AccountListener listener)
    {
        listeners.remove(listener);
    }

    public final String getTokenId()
    {
        return tokenId;
    }

    public final String getToken()
    {
        return getTokenId();
    }

    public final AccountProfile getProfile()
    {
        return accountStore.getAccount();
    }

    public final ThemeCollection getThemeCollection()
    {
        return themeCollection;
    }

    public final PendingCollectionSync getPendingCollectionSync()
    {
        return pendingCollectionSync;
    }

    public final PurchaseManager getPurchaseManager()
    {
        return purchaseManager;
    }

    /**
     * Called by LoginManager.logout after the server is told.
     */
    public final void onLogout()
    {
        tokenId = null;
        accountStore.clearAccount();
        // Both collections were built with the old token; rebuilt without it they stay local.
        themeCollection.release();
        themeCollection = new ThemeCollection(tokenId, this);
        pendingCollectionSync.detachListener();
        pendingCollectionSync = new PendingCollectionSync(tokenId, this);
        pendingCollectionSync.loadPending();
    }

    @Override
    public final void onAccountCleared()
    {
    }

    @Override
    public final void onThemesChanged()
    {
    }

    @Override
    public final void onPendingChanged()
    {
    }

    /**
     * The server answered 300: the token is no longer valid.
     */
    @Override
    public final void onSessionExpired()
    {
        LoginManager.getInstance().logout();
    }
}
