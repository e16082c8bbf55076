package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * The twelve key texts and the look of the text password keypad.
 */
public class TextPasswordLockElementModel extends LockElementModel {
    private static final long serialVersionUID = 1L;

    private String[] mTexts;
    private int mTextColor;
    private int mButtonColor;
    private int mTypefaceId;
    private float mBackgroundSizeRatio;
    private float mTextSizeRatio;
    private int mShimmerResourceIndex;
    private String mShimmerImagePath;

    public TextPasswordLockElementModel() {
        super(ElementType.TEXT_PASSWORD_LOCK);
    }

    public String[] getTexts() {
        return mTexts;
    }

    public void setTexts(String[] texts) {
        mTexts = texts;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getButtonColor() {
        return mButtonColor;
    }

    public void setButtonColor(int buttonColor) {
        mButtonColor = buttonColor;
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
    }

    public float getBackgroundSizeRatio() {
        return mBackgroundSizeRatio;
    }

    public void setBackgroundSizeRatio(float backgroundSizeRatio) {
        mBackgroundSizeRatio = backgroundSizeRatio;
    }

    public float getTextSizeRatio() {
        return mTextSizeRatio;
    }

    public void setTextSizeRatio(float textSizeRatio) {
        mTextSizeRatio = textSizeRatio;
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
}
