package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * The sticky size is kept as fractions of the stage width and height.
 */
public class StickyElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private float mStickyWidth;
    private float mStickyHeight;
    private String mImagePath;
    private int mOpacity;
    private boolean mMono;
    private int mColorShader;
    private int mImageFlag;
    private float mBorderWidth;
    private int mBorderColor;
    private int mMultiColor;
    private String mMaskPathString;

    public StickyElementModel() {
        super(ElementType.STICKY);
    }

    public void setStickyWidth(int width, int stageWidth) {
        mStickyWidth = (float) width / stageWidth;
    }

    public int getStickyWidth(int stageWidth) {
        return Math.round(mStickyWidth * stageWidth);
    }

    public void setStickyHeight(int height, int stageHeight) {
        mStickyHeight = (float) height / stageHeight;
    }

    public int getStickyHeight(int stageHeight) {
        return Math.round(mStickyHeight * stageHeight);
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public int getOpacity() {
        return mOpacity;
    }

    public void setOpacity(int opacity) {
        mOpacity = opacity;
    }

    public boolean isMono() {
        return mMono;
    }

    public void setMono(boolean mono) {
        mMono = mono;
    }

    public int getColorShader() {
        return mColorShader;
    }

    public void setColorShader(int colorShader) {
        mColorShader = colorShader;
    }

    public int getImageFlag() {
        return mImageFlag;
    }

    public void setImageFlag(int imageFlag) {
        mImageFlag = imageFlag;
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

    public String getMaskPathString() {
        return mMaskPathString;
    }

    public void setMaskPathString(String maskPathString) {
        mMaskPathString = maskPathString;
    }
}
