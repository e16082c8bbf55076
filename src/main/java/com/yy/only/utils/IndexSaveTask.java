/*
 * Runnable that copies TypefaceManager's indexed and fallback lists into one TypefaceListResponse,
 * serializes it with Gson and stores it under the index preference key. It then clears
 * saveScheduled so a later scheduleSave can post another save. Because scheduleSave delays it,
 * several changes inside that window are written together.
 */
package com.yy.only.utils;

import com.google.gson.Gson;
import com.yy.only.storage.PreferenceStore;

final class IndexSaveTask implements Runnable {
    final TypefaceManager owner;


    IndexSaveTask(TypefaceManager owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        Gson gson = new Gson();
        TypefaceListResponse tres = new TypefaceListResponse();
        // Only each holder's FontInfo is saved; the download fields and progress on the holder are
        // not persisted.
        tres.appTypefaces = new FontInfo[owner.indexedFonts.size()];
        for (int i = 0; i < owner.indexedFonts.size(); i++) {
            tres.appTypefaces[i] = owner.indexedFonts.get(i).info;
        }
        tres.thirdPartyTypefaces = new FontInfo[owner.fallbackFonts.size()];
        for (int i = 0; i < owner.fallbackFonts.size(); i++) {
            tres.thirdPartyTypefaces[i] = owner.fallbackFonts.get(i).info;
        }
        PreferenceStore.putString("PREFS_KEY_TYPEFACE_INDEXER_JSON", gson.toJson(tres, TypefaceListResponse.class));
        owner.saveScheduled = false;
    }
}
