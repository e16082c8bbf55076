package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

public class TextElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private String mText;
    private float mTextSizeRatio;
    private float mTextAlpha;
    private int mTypefaceId;
    private int mTextFillColor;
    private int mTextBorderColor;
    private int mTextShadowColor;
    private int mTextShadowDegree;
    private float mTextShadowRadius;
    private int mTextAlignment;
    private int mFillGradient;
    private int mBitmapShaderResourceIndex;
    private String mBgImagePath;
    private boolean mBgIsGradient;
    private boolean mTextOrientationVertical;
    private String mShimmerImagePath;

    public TextElementModel() {
        super(ElementType.TEXT);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public float getTextSizeRatio() {
        return mTextSizeRatio;
    }

    public void setTextSizeRatio(float textSizeRatio) {
        mTextSizeRatio = textSizeRatio;
    }

    public float getTextAlpha() {
        return mTextAlpha;
    }

    public void setTextAlpha(float textAlpha) {
        mTextAlpha = textAlpha;
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
    }

    public int getTextFillColor() {
        return mTextFillColor;
    }

    public void setTextFillColor(int textFillColor) {
        mTextFillColor = textFillColor;
    }

    public int getTextBorderColor() {
        return mTextBorderColor;
    }

    public void setTextBorderColor(int textBorderColor) {
        mTextBorderColor = textBorderColor;
    }

    public int getTextShadowColor() {
        return mTextShadowColor;
    }

    public void setTextShadowColor(int textShadowColor) {
        mTextShadowColor = textShadowColor;
    }

    public int getTextShadowDegree() {
        return mTextShadowDegree;
    }

    public void setTextShadowDegree(int textShadowDegree) {
        mTextShadowDegree = textShadowDegree;
    }

    public float getTextShadowRadius() {
        return mTextShadowRadius;
    }

    public void setTextShadowRadius(float textShadowRadius) {
        mTextShadowRadius = textShadowRadius;
    }

    public int getTextAlignment() {
        return mTextAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        mTextAlignment = textAlignment;
    }

    public void setFillGradient(int fillGradient) {
        mFillGradient = fillGradient;
    }

    public int getBitmapShaderResourceIndex() {
        return mBitmapShaderResourceIndex;
    }

    public void setBitmapShaderResourceIndex(int bitmapShaderResourceIndex) {
        mBitmapShaderResourceIndex = bitmapShaderResourceIndex;
    }

    public String getBgImagePath() {
        return mBgImagePath;
    }

    public void setBgImagePath(String bgImagePath) {
        mBgImagePath = bgImagePath;
    }

    public boolean getBgIsGradient() {
        return mBgIsGradient;
    }

    public void setBgIsGradient(boolean bgIsGradient) {
        mBgIsGradient = bgIsGradient;
    }

    public boolean isTextOrientationVertical() {
        return mTextOrientationVertical;
    }

    public void setTextOrientationVertical(boolean textOrientationVertical) {
        mTextOrientationVertical = textOrientationVertical;
    }

    public String getShimmerImagePath() {
        return mShimmerImagePath;
    }

    public void setShimmerImagePath(String shimmerImagePath) {
        mShimmerImagePath = shimmerImagePath;
    }
}
