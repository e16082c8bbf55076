package com.yy.only.diy.model;

import java.util.ArrayList;

/**
 * The cached recommended list and the sequence it was fetched at, kept in preferences as Gson.
 */
public class RecommendHistoryModel {
    private ArrayList<ThemePackageModel> mList;
    private long mSequence;

    public ArrayList<ThemePackageModel> getList() {
        return mList;
    }

    public void setList(ArrayList<ThemePackageModel> list) {
        mList = list;
    }

    public long getSequence() {
        return mSequence;
    }

    public void setSequence(long sequence) {
        mSequence = sequence;
    }
}
