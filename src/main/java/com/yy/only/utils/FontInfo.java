/*
 * Gson model of one font entry. Each field maps to a single-letter JSON key, so Java names can
 * change freely, but changing a key loses values that were stored under the old key.
 */
package com.yy.only.utils;

import com.google.gson.annotations.SerializedName;

public class FontInfo {
    @SerializedName("g")
    public int category;

    @SerializedName("d")
    public String downloadUrl;

    @SerializedName("f")
    public String fileHash;

    @SerializedName("c")
    public String filePath;

    @SerializedName("a")
    public int id;

    @SerializedName("b")
    public String name;

    @SerializedName("e")
    public String thumbnailUrl;
}
