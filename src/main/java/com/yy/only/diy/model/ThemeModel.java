package com.yy.only.diy.model;

import android.text.TextUtils;

import com.yy.only.diy.ThemeExtraInfo;

/**
 * A locally installed theme: its database row in the public fields, plus the stage read from its
 * Theme.bin.
 */
public class ThemeModel {
    public int localID;
    public String themeID;
    public String name;
    public String tag;
    public String description;
    public String downloadURL;
    public String coverURL;
    public String thumbURL;
    public String version;
    public String password;
    public int size;
    public int downloadCount;
    public int status;
    public int downloadSize;
    public int catagory;
    public int packDirType;
    public int showUnlockTips;
    public long updateTime;
    public long serverId;
    public ThemeExtraInfo extra;
    public boolean mLol;

    private StageModel mStageModel;

    public StageModel getStageModel() {
        return mStageModel;
    }

    public void setStageModel(StageModel stageModel) {
        mStageModel = stageModel;
    }

    public String getThemeID() {
        return themeID;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(password);
    }

    public boolean isLol() {
        return mLol;
    }

    public void setLol(boolean lol) {
        mLol = lol;
    }
}
