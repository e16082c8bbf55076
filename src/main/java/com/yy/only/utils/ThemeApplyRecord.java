/*
 * Gson model saved by ThemeApplyReporter: the applied theme id, its server id, and the apply time
 * in epoch milliseconds.
 */
package com.yy.only.utils;

import com.google.gson.annotations.SerializedName;

class ThemeApplyRecord {
    @SerializedName("applyTimestamp")
    long applyTimestamp;

    @SerializedName("serverId")
    long serverId;

    @SerializedName("themeId")
    String themeId;
}
