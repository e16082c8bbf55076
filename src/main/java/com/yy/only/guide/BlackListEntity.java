/*
 * Holds one blacklist entry that Gson parses from the asset JSON. It also carries run-time state
 * taken from the installed package: icon, real label, version, set flag and chosen scene. Entries
 * sort, compare and hash by order alone.
 */
package com.yy.only.guide;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BlackListEntity implements Serializable, Comparable<Object> {

    private static final long serialVersionUID = 1L;

    /**
     * SerializedName keys must match the asset JSON spelling exactly; otherwise Gson leaves the
     * field null.
     */
    @SerializedName("pacakgeName")
    private String mPackageName;

    @SerializedName("appName")
    private String mAppName;

    public String mRealAppName;

    @SerializedName("applyshow")
    private String mApplyShow;

    @SerializedName("device")
    private String mDevice;

    // Set at run time from the installed app; neither the JSON nor serialization carries it.
    private transient Drawable mAppIcon;

    public boolean isSelected;

    /**
     * version, areadySet and order have no SerializedName, so Gson reads them under their field
     * names. For installed entries, version and areadySet are then overwritten from the package
     * and PreferenceStore.
     */
    private Version version;

    private boolean areadySet;

    @SerializedName("list")
    private List<Version> list;

    @SerializedName("scene")
    private List<Scene> scenes;

    /**
     * Order sorts the list and also splits it: entries with order zero or below go to
     * loadValidBlackList, and entries above zero go to InitBlackListTask.
     */
    private int order;

    /**
     * Scene chosen for this phone, or null when none was picked; isAllStepsDone reads its steps.
     */
    public Scene mCurrentScene;

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setAppIcon(Drawable appIcon) {
        this.mAppIcon = appIcon;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAppName() {
        return mAppName;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public List<Version> getList() {
        return list;
    }

    public void setList(List<Version> list) {
        this.list = list;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public boolean isAreadySet() {
        return areadySet;
    }

    public void setAreadySet(boolean areadySet) {
        this.areadySet = areadySet;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Sorts ascending by order: orders 3 and 1 give 2, so the entry with 1 comes first. The
     * argument must be a BlackListEntity or the cast throws.
     */
    @Override
    public int compareTo(Object another) {
        BlackListEntity entity = (BlackListEntity) another;
        return this.order - entity.order;
    }

    /**
     * Two entries are equal exactly when their orders match, whatever their packages; hashCode
     * returns order to agree with this.
     */
    @Override
    public boolean equals(Object another) {
        if (another == null) {
            return false;
        }
        return compareTo(another) == 0;
    }

    @Override
    public int hashCode() {
        return order;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        mDevice = device;
    }

    /**
     * Compares the device string with the enum constant's name; a null device gives false.
     */
    public boolean isMiuiSystem() {
        return SafetyStewardGuideController.Device.DEVICE_MIUI.toString()
                .equals(getDevice());
    }
}
