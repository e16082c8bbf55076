/*
 * Lazily created singleton holding a list of AppAdModel entries, restored with Gson from a
 * preference string when it is constructed. When nothing usable is stored, the list is empty.
 * markDirty only sets the dirty flag.
 */
package com.yy.only.utils;

import android.os.Handler;

import com.google.gson.Gson;
import com.yy.only.ad.model.AppAdModel;
import com.yy.only.storage.PreferenceStore;

import java.util.ArrayList;

public final class ThirdPartyImageProviders {
    private static ThirdPartyImageProviders instance;
    private boolean dirty;
    private Handler handler;
    private ArrayList<AppAdModel> providers;

    private ThirdPartyImageProviders() {
        dirty = true;
        // new Handler() binds to the calling thread's Looper, so the first getInstance call must
        // come from a thread that has one.
        handler = new Handler();
        providers = new ArrayList<>();
        String json = PreferenceStore.getString("PREFERENCE_KEY_3RD_PARTY_IMAGE_PROVIDERS", "");
        // Gson returns null for an empty string, which happens when nothing is stored; the check
        // below replaces that null with an empty list.
        providers = (ArrayList) new Gson().fromJson(json, new ImageProvidersTypeToken(this).getType());
        if (providers == null) {
            providers = new ArrayList<>();
        }
    }

    public static ThirdPartyImageProviders getInstance() {
        if (instance == null) {
            instance = new ThirdPartyImageProviders();
        }
        return instance;
    }

    public final void markDirty() {
        dirty = true;
    }
}
