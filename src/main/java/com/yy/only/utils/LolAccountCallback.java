/*
 * Handles a response by saving it as the player info alongside the given player, with upload off
 * so nothing is posted back to the server.
 */
package com.yy.only.utils;

import com.yy.only.model.LolPlayer;

final class LolAccountCallback extends com.duowan.mobile.netroid.p {
    final LolPlayer playerInfo;

    LolAccountCallback(LolPlayer lolPlayer) {
        this.playerInfo = lolPlayer;
    }

    @Override // com.duowan.mobile.netroid.p
    public final void a(Object response) {
        LolAccountHelper.saveLolAccount(this.playerInfo, (String) response, false);
    }
}
