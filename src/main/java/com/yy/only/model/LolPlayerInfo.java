package com.yy.only.model;

import java.util.List;

/**
 * A player's detail as parsed by LolboxApi.parsePlayerDetail. getImageUrl gives the headImage URL.
 */
public class LolPlayerInfo {
    private String name;
    private String headImage;
    private int level;
    private int power;
    private List<LolModeRecord> modeRecords;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public List<LolModeRecord> getModeRecords() {
        return modeRecords;
    }

    public void setModeRecords(List<LolModeRecord> modeRecords) {
        this.modeRecords = modeRecords;
    }
}
