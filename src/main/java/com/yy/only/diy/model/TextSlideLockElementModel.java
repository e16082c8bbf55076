package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

public class TextSlideLockElementModel extends LockElementModel {
    private static final long serialVersionUID = 1L;

    private String mText;
    private int mTypefaceId;
    private int mColor;
    private int mShimmerResourceIndex;
    private String mShimmerImagePath;
    private float mTextSize;

    public TextSlideLockElementModel() {
        super(ElementType.SLIDE_LOCK);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getShimmerResourceIndex() {
        return mShimmerResourceIndex;
    }

    public void setShimmerResourceIndex(int shimmerResourceIndex) {
        mShimmerResourceIndex = shimmerResourceIndex;
    }

    public String getShimmerImagePath() {
        return mShimmerImagePath;
    }

    public void setShimmerImagePath(String shimmerImagePath) {
        mShimmerImagePath = shimmerImagePath;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }
}
