/*
 * Watches the theme provider URI for ThemeCollection; on each change it rebuilds localThemes from
 * ThemeManager's current IDs and notifies the listener.
 */
package com.yy.only.account.collection;

import android.database.ContentObserver;
import android.os.Handler;

import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.manager.ThemeManager;

import java.util.ArrayList;

final class ThemeContentObserver extends ContentObserver
{
    final ThemeCollection owner;

    ThemeContentObserver(ThemeCollection tc, Handler handler)
    {
        super(handler);
        owner = tc;
    }

    @Override
    public final boolean deliverSelfNotifications()
    {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        // The list is rebuilt from scratch rather than patched, so removed themes disappear too;
        // server fields copied earlier by getMergedThemes are gone until it runs again.
        owner.localThemes.clear();
        ArrayList<String> localThemeIds = ThemeManager.getInstance().getThemeIds();
        for (String localThemeId : localThemeIds)
        {
            ThemePackageModel theme = new ThemePackageModel();
            theme.setThemeID(localThemeId);
            owner.localThemes.add(theme);
        }
        owner.notifyChanged();
    }
}
