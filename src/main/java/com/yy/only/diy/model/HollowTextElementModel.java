package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * Sizes are fractions of the stage height; positionY runs from -1 (top) to 1 (bottom).
 */
public class HollowTextElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private String mTextAbove;
    private int mColorAbove;
    private float mSizeAbove;
    private int mTypefaceAbove;
    private String mTextBelow;
    private int mColorBelow;
    private float mSizeBelow;
    private int mTypefaceBelow;
    private float mPositionY;
    private float mOpacityAbove;
    private float mOpacityBelow;

    public HollowTextElementModel() {
        super(ElementType.HOLLOW_TEXT);
    }

    public String getTextAbove() {
        return mTextAbove;
    }

    public void setTextAbove(String textAbove) {
        mTextAbove = textAbove;
    }

    public int getColorAbove() {
        return mColorAbove;
    }

    public void setColorAbove(int colorAbove) {
        mColorAbove = colorAbove;
    }

    public float getSizeAbove() {
        return mSizeAbove;
    }

    public void setSizeAbove(float sizeAbove) {
        mSizeAbove = sizeAbove;
    }

    public int getTypefaceAbove() {
        return mTypefaceAbove;
    }

    public void setTypefaceAbove(int typefaceAbove) {
        mTypefaceAbove = typefaceAbove;
    }

    public String getTextBelow() {
        return mTextBelow;
    }

    public void setTextBelow(String textBelow) {
        mTextBelow = textBelow;
    }

    public int getColorBelow() {
        return mColorBelow;
    }

    public void setColorBelow(int colorBelow) {
        mColorBelow = colorBelow;
    }

    public float getSizeBelow() {
        return mSizeBelow;
    }

    public void setSizeBelow(float sizeBelow) {
        mSizeBelow = sizeBelow;
    }

    public int getTypefaceBelow() {
        return mTypefaceBelow;
    }

    public void setTypefaceBelow(int typefaceBelow) {
        mTypefaceBelow = typefaceBelow;
    }

    public float getPositionY() {
        return mPositionY;
    }

    public void setPositionY(float positionY) {
        mPositionY = positionY;
    }

    public float getOpacityAbove() {
        return mOpacityAbove;
    }

    public void setOpacityAbove(float opacityAbove) {
        mOpacityAbove = opacityAbove;
    }

    public float getOpacityBelow() {
        return mOpacityBelow;
    }

    public void setOpacityBelow(float opacityBelow) {
        mOpacityBelow = opacityBelow;
    }
}
