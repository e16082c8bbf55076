/*
 * Delivers the user-theme fetch started by ThemeCollection.refreshRemote into its remoteThemes and
 * forwards session expiry to its listener.
 */
package com.yy.only.account.collection;

import com.yy.only.account.favorite.ThemeListCallback;
import com.yy.only.diy.model.ThemePackageModel;

import java.util.ArrayList;

final class ThemeCollectionCallback implements ThemeListCallback
{
    final ThemeCollection owner;

    ThemeCollectionCallback(ThemeCollection collection)
    {
        owner = collection;
    }

    /**
     * Nothing is reset on completion, because ThemeCollection keeps no in-flight flag.
     */
    @Override
    public final void onComplete()
    {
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
    public final void onThemesLoaded(ArrayList<ThemePackageModel> items)
    {
        // The result replaces the remote list wholesale, so an empty reply clears it.
        owner.remoteThemes.clear();
        owner.remoteThemes.addAll(items);
        owner.notifyChanged();
    }
}
