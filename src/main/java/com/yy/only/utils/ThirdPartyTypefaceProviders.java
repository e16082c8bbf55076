/*
 * Holds a list of AppAdModel entries restored with Gson from a preference string, falling back to
 * an empty list. Unlike the image counterpart it is not a singleton; each TypefaceManager creates
 * its own.
 */
package com.yy.only.utils;

import android.os.Handler;

import com.google.gson.Gson;
import com.yy.only.ad.model.AppAdModel;
import com.yy.only.storage.PreferenceStore;

import java.util.ArrayList;

public final class ThirdPartyTypefaceProviders {
    private boolean dirty;
    private Handler handler;
    private ArrayList<AppAdModel> providers;

    public ThirdPartyTypefaceProviders() {
        dirty = true;
        // new Handler() requires a Looper on the constructing thread.
        handler = new Handler();
        providers = new ArrayList<>();
        String json = PreferenceStore.getString("PREFERENCE_KEY_3RD_PARTY_TYPEFACE_PROVIDERS", "");
        providers = (ArrayList) new Gson().fromJson(json, new TypefaceProvidersTypeToken(this).getType());
        if (providers == null) {
            providers = new ArrayList<>();
        }
    }

    public final void markDirty() {
        dirty = true;
    }
}
