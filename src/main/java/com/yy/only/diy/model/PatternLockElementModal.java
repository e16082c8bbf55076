package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

import java.util.ArrayList;

public class PatternLockElementModal extends LockElementModel {
    private static final long serialVersionUID = 1L;

    private ArrayList<PatternLockItemModel> mItemModels;
    private float mItemSizeRatio;
    private float mBorderWidth;
    private int mBorderColor;
    private int mMultiColor;

    public PatternLockElementModal() {
        super(ElementType.PATTERN_LOCK);
    }

    public ArrayList<PatternLockItemModel> getItemModels() {
        return mItemModels;
    }

    public void setItemModels(ArrayList<PatternLockItemModel> itemModels) {
        mItemModels = itemModels;
    }

    public float getItemSizeRatio() {
        return mItemSizeRatio;
    }

    public void setItemSizeRatio(float itemSizeRatio) {
        mItemSizeRatio = itemSizeRatio;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    public int getMultiColor() {
        return mMultiColor;
    }

    public void setMultiColor(int multiColor) {
        mMultiColor = multiColor;
    }
}
