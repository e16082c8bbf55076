/*
 * Combines themes installed on the device, known only by ID, with the user's theme list fetched
 * from the server. The constructor fills localThemes and registers a ThemeContentObserver, which
 * rebuilds that list whenever the provider URI changes. refreshRemote fetches the server list, and
 * ThemeCollectionCallback replaces remoteThemes with it. Both paths end in notifyChanged. release
 * must be called to drop the listener and unregister the observer that the constructor registered.
 */
package com.yy.only.account.collection;

import android.database.ContentObserver;
import android.text.TextUtils;

import com.yy.only.account.favorite.FavoriteThemeApi;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.storage.ThemeProvider;
import com.yy.only.manager.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThemeCollection
{
    private String                            tokenId;
    ThemeCollectionListener                   listener;

    private ContentObserver observer;
	private HashMap<String, PendingRequest> requests = new HashMap<String, PendingRequest>();
    ArrayList<ThemePackageModel>              localThemes  = new ArrayList<ThemePackageModel>();
    ArrayList<ThemePackageModel>              remoteThemes = new ArrayList<ThemePackageModel>();
    
    public ThemeCollection(String tokenId, ThemeCollectionListener listener)
    {
        this.tokenId = tokenId;
        this.listener = listener;

        localThemes.clear();
        ArrayList<String> localThemeIds = ThemeManager.getInstance().getThemeIds();
        for (String localThemeId : localThemeIds)
        {
            // Local entries carry only an ID; getMergedThemes fills in the server ID and URLs
            // later.
            ThemePackageModel theme = new ThemePackageModel();
            theme.setThemeID(localThemeId);
            localThemes.add(theme);
        }
        notifyChanged();

        observer = new ThemeContentObserver(this, OnlyApplication.getInstance().getMainHandler());
        // The true argument also reports changes to URIs below the provider URI; onChange runs on
        // the main handler passed above.
        OnlyApplication.getInstance().getContentResolver()
                .registerContentObserver(ThemeProvider.getMyOriginalThemeUri(OnlyApplication.getInstance()), true, observer);
    }

    public final void release()
    {
        listener = null;
        for (final String key : requests.keySet())
        {
            PendingRequest item = requests.get(key);
            item.request.g();
        }
        OnlyApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Starts from localThemes in order, then handles each remote theme: a local match by ID
     * receives the remote theme's server ID and three URLs; otherwise the remote theme is appended
     * after the locals. Example: local [A, B] and remote [B', C] give [A, B, C], where B now holds
     * the server fields of B'. The fields are copied onto the shared local objects, so they also
     * persist in localThemes.
     */
    public final ArrayList<ThemePackageModel> getMergedThemes()
    {
        ArrayList<ThemePackageModel> merged = new ArrayList<ThemePackageModel>();
        merged.addAll(localThemes);

        ArrayList<ThemePackageModel> extras = new ArrayList<ThemePackageModel>();
        for (ThemePackageModel remoteTheme : remoteThemes)
        {
            boolean inLocal = false;
            for (ThemePackageModel localTheme : merged)
            {
                if (localTheme.getThemeID().equals(remoteTheme.getThemeID()))
                {
                    localTheme.setServerID(remoteTheme.getServerID());
                    localTheme.setSmallThumbUrl(remoteTheme.getSmallThumbUrl());
                    localTheme.setDownloadUrl(remoteTheme.getDownloadUrl());
                    localTheme.setThumbUrl(remoteTheme.getThumbUrl());
                    inLocal = true;
                    break;
                }
            }

            if (!inLocal)
            {
                extras.add(remoteTheme);
            }
        }

        if (!extras.isEmpty())
        {
            merged.addAll(extras);
        }

        return merged;
    }
    
	/**
	 * Checks local entries, then remote ones, by ID, so a theme counts whether it is installed,
	 * listed on the server or both.
	 */
	public final boolean containsTheme(String id)
	{
		for (ThemePackageModel theme : localThemes)
		{
			if (theme.getThemeID().compareTo(id) == 0)
			{
				return true;
			}
		}

		for (ThemePackageModel theme : remoteThemes)
		{
			if (theme.getThemeID().compareTo(id) == 0)
			{
				return true;
			}
		}

		return false;
	}
	
    public final void refreshRemote()
    {
        // Without a token no request is made, and remoteThemes keeps whatever it last held.
        boolean isLogged = !TextUtils.isEmpty(tokenId);
        if (isLogged)
        {
            FavoriteThemeApi.fetchUserThemes(new ThemeCollectionCallback(this));
        }
    }
    
    final void notifyChanged()
    {
        if (listener != null)
        {
            listener.onThemesChanged();
        }
    }

}
