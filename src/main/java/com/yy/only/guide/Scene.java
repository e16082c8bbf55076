/*
 * Gson-mapped scene: a key string and its ordered steps. InitBlackListTask matches the key exactly
 * ("v6", "!v6") or by substring ("new", "old") to choose one scene per entry.
 */
package com.yy.only.guide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Scene implements Serializable {
    @SerializedName("steps")
    private List<Step> mSteps;

    @SerializedName("key")
    private String mKeys;

    public List<Step> getSteps() {
        return mSteps;
    }

    public void setKeys(String keys) {
        mKeys = keys;
    }

    public String getKeys() {
        return mKeys;
    }

    public void setSteps(List<Step> steps) {
        mSteps = steps;
    }
}
