/*
 * Persists the user's LoL player locally and can sync it to the account server. saveLolAccount
 * stores the raw player-info string and the player serialized with Gson. When upload is requested
 * and the user is logged in, it posts the token and the JSON as a multipart request on the shared
 * queue, unless the profile already holds the same JSON. hasLolAccount reports whether a
 * serialized player has been stored.
 */
package com.yy.only.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yy.only.account.AccountManager;
import com.yy.only.account.login.LoginManager;
import com.yy.only.account.profile.AccountProfile;
import com.yy.only.lolbox.MultipartRequest;
import com.yy.only.model.LolPlayer;
import com.yy.only.storage.PreferenceStore;

import java.util.HashMap;

public final class LolAccountHelper {
    public static void saveLolAccount(LolPlayer lolPlayer, String playerInfo, boolean upload) {
        PreferenceStore.putString("KEY_LOL_PLAYER_INFO", playerInfo);
        String json = new Gson().toJson(lolPlayer);
        if (upload && LoginManager.getInstance().isLoggedIn()) {
            AccountProfile profile = AccountManager.getInstance().getProfile();
            // Only upload when the server-side account differs from the local one
            if (profile == null || !json.equals(profile.getLolAccount())) {
                String token = AccountManager.getInstance().getToken();
                HashMap hashMap = new HashMap<>();
                hashMap.put("tokenId", token);
                hashMap.put("lolAccount", json);
                MultipartRequest multipartRequest = new MultipartRequest("https://appres.example/user/setLOLAccount.do", hashMap, null, null);
                multipartRequest.e();
                RequestManager.getRequestQueue().a(multipartRequest);
            }
        }
        // This is stored after the upload check, so hasLolAccount becomes true whatever the
        // outcome of the upload.
        PreferenceStore.putString("KEY_OF_LOL_ACCOUNT", json);
    }

    public static boolean hasLolAccount() {
        return !TextUtils.isEmpty(PreferenceStore.getString("KEY_OF_LOL_ACCOUNT", ""));
    }
}
