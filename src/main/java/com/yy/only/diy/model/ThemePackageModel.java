package com.yy.only.diy.model;

import com.yy.only.diy.ThemeExtraInfo;

import java.io.Serializable;

/**
 * An online theme package as the server lists it. Passed in intents and kept in preferences as
 * Gson.
 */
public class ThemePackageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private long mServerID = -1;
    private String mThemeID;
    private String mThumbUrl;
    private String mSmallThumbUrl;
    private String mDownloadUrl;
    private int mSize;
    private boolean mIsVip;
    private boolean mIsLol;
    private ThemeExtraInfo mExtraInfo;

    public long getServerID() {
        return mServerID;
    }

    public void setServerID(long serverID) {
        mServerID = serverID;
    }

    public String getThemeID() {
        return mThemeID;
    }

    public void setThemeID(String themeID) {
        mThemeID = themeID;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }

    public String getSmallThumbUrl() {
        return mSmallThumbUrl;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        mSmallThumbUrl = smallThumbUrl;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void setIsVip(boolean isVip) {
        mIsVip = isVip;
    }

    public boolean isLol() {
        return mIsLol;
    }

    public void setIsLol(boolean isLol) {
        mIsLol = isLol;
    }

    public ThemeExtraInfo getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(ThemeExtraInfo extraInfo) {
        mExtraInfo = extraInfo;
    }
}
