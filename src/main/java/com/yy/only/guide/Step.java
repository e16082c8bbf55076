/*
 * One guide step read from the asset JSON. guideStep uses its title and detail as the hint text,
 * and its packageName for the speed-up protect step.
 */
package com.yy.only.guide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Step implements Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("desc")
    private String mSummary;

    /**
     * The "detail" text, returned by getSteps(), is what hints show as their content.
     */
    @SerializedName("detail")
    private String mSteps;

    @SerializedName("packageName")
    private String mPackageName;

    /**
     * Has no SerializedName, so Gson reads the JSON key "action". It is compared with Action
     * ordinals, so the values must follow the order of the Action constants.
     */
    private int action;

    public String getTitle() {
        return mTitle;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getSteps() {
        return mSteps;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public void setSteps(String steps) {
        mSteps = steps;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }
}
