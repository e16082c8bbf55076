/*
 * Gson target for the blacklist asset: the JSON "blacklist" array fills blackList.
 */
package com.yy.only.guide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class BlackListConfig {
    @SerializedName("blacklist")
    List<BlackListEntity> blackList;
}
