package com.yy.only.model;

/**
 * One battle mode of a player: the server's battleModel, winRatio and roundCount, read by the
 * popup as the mode name, its progress and its count.
 */
public class LolModeRecord {
    private String battleModel;
    private double winRatio;
    private int roundCount;

    public String getName() {
        return battleModel;
    }

    public void setBattleModel(String battleModel) {
        this.battleModel = battleModel;
    }

    public double getProgress() {
        return winRatio;
    }

    public void setWinRatio(double winRatio) {
        this.winRatio = winRatio;
    }

    public int getCount() {
        return roundCount;
    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }
}
