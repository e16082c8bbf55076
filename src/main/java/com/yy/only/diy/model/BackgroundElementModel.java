package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

public class BackgroundElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private int mBackgroundType;
    private int mResourceIndex;
    private String mImagePath;
    private boolean mTileMode;

    public BackgroundElementModel() {
        super(ElementType.BACKGOURND);
    }

    public int getBackgroundType() {
        return mBackgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        mBackgroundType = backgroundType;
    }

    public void setResourceIndex(int resourceIndex) {
        mResourceIndex = resourceIndex;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public boolean getTileMode() {
        return mTileMode;
    }

    public void setTileMode(boolean tileMode) {
        mTileMode = tileMode;
    }
}
