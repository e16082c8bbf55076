/*
 * Subclasses Gson's TypeToken so that getType() yields the full ArrayList<ThemePackageModel> type
 * that loadPending passes to fromJson.
 */
package com.yy.only.account.collection;

import com.google.gson.reflect.TypeToken;
import com.yy.only.diy.model.ThemePackageModel;

import java.util.ArrayList;

final class PendingThemeTypeToken extends TypeToken<ArrayList<ThemePackageModel>>
{
    final PendingCollectionSync owner;

    PendingThemeTypeToken(PendingCollectionSync pcollection)
    {
        owner = pcollection;
    }
}
