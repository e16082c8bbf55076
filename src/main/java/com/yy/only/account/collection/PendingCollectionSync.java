/*
 * Keeps an ordered local list of collected themes, stored as Gson JSON under one preference key,
 * and mirrors adds and removes to the favorite-theme server when a token is present. loadPending
 * restores the list, the add, remove and merge methods edit and save it, and notifyListener
 * reports changes to the PendingListener. syncPending empties the list and refills it from the
 * server through PendingSyncCallback, which calls mergeThemes and clears syncInProgress. The
 * callback classes read listener, syncInProgress and upToDate directly, so those fields stay
 * package-private.
 */
package com.yy.only.account.collection;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yy.only.account.favorite.FavoriteThemeApi;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.storage.PreferenceStore;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class PendingCollectionSync
{
    private String                   tokenId;
    PendingListener                  listener;
    private ArrayList<ThemePackageModel> pendingThemes = new ArrayList<ThemePackageModel>();
    /**
     * Set when a favorites fetch starts and cleared only by PendingSyncCallback.onComplete, so a
     * second syncPending during a fetch sends no request.
     */
    boolean syncInProgress = false;
    boolean upToDate = false;
    
    public PendingCollectionSync(String tokenId, PendingListener listener)
    {
        this.tokenId = tokenId;
        this.listener = listener;
    }

    public final void loadPending()
    {
        // Cleared first so a reload replaces the list instead of appending to it; if the stored
        // JSON fails to parse, the list stays empty.
        pendingThemes.clear();
        String pendingData = PreferenceStore.getString("PREFS_KEY_PENDING_SYNC_COLLECTION", "");
        if (!TextUtils.isEmpty(pendingData))
        {
            Gson gson = new Gson();
            try
            {
                // The TypeToken subclass carries the element type ThemePackageModel, which
                // ArrayList.class alone would lose to erasure.
                Type pendingType = new PendingThemeTypeToken(this).getType();
                ArrayList<ThemePackageModel> pending = gson.fromJson(pendingData, pendingType);
                if (pending != null)
                {
                    pendingThemes.addAll(pending);
                }
            }
            catch (Exception e)
            {
            }
        }
        notifyListener();
    }

    public final void syncPending()
    {
        boolean isLogged = !TextUtils.isEmpty(tokenId);
        if (isLogged)
        {
        	// With a token, local entries are dropped and the empty list is saved before the
        	// fetch, so the refilled list comes from the server result.
        	pendingThemes.clear();
        	notifyListener();
        	savePending();
        	
            upToDate = false;
            if (!TextUtils.isEmpty(tokenId) && !upToDate && !syncInProgress)
            {
                syncInProgress = true;
                FavoriteThemeApi.fetchFavoriteThemes(new PendingSyncCallback(this));
            }
        }
    }

    public final void detachListener()
    {
        listener = null;
    }

    /**
     * Returns a new list holding the same model objects, so callers can add or remove entries
     * without touching pendingThemes.
     */
    public final ArrayList<ThemePackageModel> getPendingThemes()
    {
    	ArrayList<ThemePackageModel> list = new ArrayList<ThemePackageModel>();
        list.addAll(pendingThemes);
        return list;
    }
    
	public final boolean containsTheme(String id)
	{
		for (ThemePackageModel theme : pendingThemes)
			if (theme.getThemeID().compareTo(id) == 0)
				return true;

		return false;
	}
	
	private boolean hasToken()
	{
		return !TextUtils.isEmpty(tokenId);
	}
	
    private void savePending()
    {
        String pendingData = new Gson().toJson(pendingThemes);
        PreferenceStore.putString("PREFS_KEY_PENDING_SYNC_COLLECTION", pendingData);
    }
    
    /**
     * Merges at the front and saves, then, when logged in, sends an add request for every theme
     * passed in, including ones already pending; with the null callback, session expiry from these
     * requests is not reported.
     */
    public final void addThemes(ArrayList<ThemePackageModel> themes)
    {
        mergeThemes(themes, false);
        savePending();
        boolean isLogged = hasToken();
        if (isLogged)
        {
            for (ThemePackageModel theme : themes)
            {
                FavoriteThemeApi.addFavoriteTheme(theme.getServerID(), null);
            }
        }
    }

    public final void addTheme(ThemePackageModel theme)
    {
    	// A theme already present by ID is ignored: no save, notification or server call.
    	if (!containsTheme(theme.getThemeID()))
    	{
    		pendingThemes.add(0, theme);
    		notifyListener();
    		savePending();
    		
    		boolean isLogged = hasToken();
    		if (isLogged)
    		{
    			FavoriteThemeApi.addFavoriteTheme(theme.getServerID(), new PendingSessionCallback(this));
    		}
    	}
    }
    
    public final void removeTheme(ThemePackageModel theme)
    {
    	boolean changed = false;
    	for (ThemePackageModel t : pendingThemes)
        {
    		if (t.getThemeID().compareTo(theme.getThemeID()) == 0)
    		{
    			// The break right after remove is required, because continuing a for-each over a
    			// list that was just modified throws ConcurrentModificationException.
    			pendingThemes.remove(t);
    			savePending();
    			changed = true;
    			break;
    		}
        }

        // The server remove is sent whenever a token exists, even if the theme was not in the
        // local list.
        boolean isLogged = hasToken();
        if (isLogged)
        {
        	FavoriteThemeApi.removeFavoriteTheme(theme.getServerID(), new PendingSessionCallback(this));
        }
        
        if (changed)
        {
        	notifyListener();
        }
    }
    
    /**
     * Adds each theme whose ID is not already in pendingThemes, keeping input order. Example:
     * pending [A, B] and themes [B, C, D] give [C, D, A, B] with append false and [A, B, C, D]
     * with append true. The listener fires only if something was added.
     */
    final void mergeThemes(ArrayList<ThemePackageModel> themes, boolean append)
    {
        ArrayList<ThemePackageModel> added = new ArrayList<ThemePackageModel>();
        for (ThemePackageModel theme : themes)
        {
            boolean exists = false;
            for (ThemePackageModel m : pendingThemes)
            {
                if (m.getThemeID().equals(theme.getThemeID()))
                {
                    exists = true;
                    break;
                }
            }

            if (!exists)
            {
                added.add(theme);
            }
        }
        
        if (!added.isEmpty())
        {
            if (append)
            {
                pendingThemes.addAll(added);
            }
            else
            {
                pendingThemes.addAll(0, added);
            }
            notifyListener();
        }
    }
    
    private void notifyListener()
    {
        if (listener != null)
        {
        	listener.onPendingChanged();
        }
    }
}
