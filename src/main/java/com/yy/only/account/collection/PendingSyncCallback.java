/*
 * Receives the favorites fetch started by PendingCollectionSync.syncPending and writes the outcome
 * back into that owner's list and flags.
 */
package com.yy.only.account.collection;

import com.yy.only.account.favorite.ThemeListCallback;
import com.yy.only.diy.model.ThemePackageModel;

import java.util.ArrayList;

final class PendingSyncCallback implements ThemeListCallback
{
    final PendingCollectionSync owner;

    PendingSyncCallback(PendingCollectionSync pcollection)
    {
        owner = pcollection;
    }

    @Override
    public final void onThemesLoaded(ArrayList<ThemePackageModel> items)
    {
    	// A non-empty result is appended after existing entries; an empty one only marks the owner
    	// upToDate, with no notification.
    	if (!items.isEmpty())
    	{
	        owner.mergeThemes(items, true);
    	}
    	else
    	{
    		owner.upToDate = true;
    	}
    }

    @Override
    public final void onSessionExpired()
    {
        if (owner.listener != null)
        {
            owner.listener.onSessionExpired();
        }
    }

    @Override
    public final void onComplete()
    {
        // Clearing this lets the next syncPending start another fetch.
        owner.syncInProgress = false;
    }

}
