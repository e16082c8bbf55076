package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * The twelve key images, one entry per key in each array, and the look they share.\nAn empty image path marks a hidden key.
 */
public class ImagePasswordLockElementModel extends LockElementModel {
    private static final long serialVersionUID = 1L;

    private String[] mImagePaths;
    private boolean[] mMonos;
    private int[] mColorShaders;
    private int[] mImageFlags;
    private String[] mMaskPathStrings;
    private float mImageSizeRatio;
    private float mOpacity;
    private float mBorderWidth;
    private int mBorderColor;
    private int mMultiColor;

    public ImagePasswordLockElementModel() {
        super(ElementType.IMAGE_PASSWORD_LOCK);
    }

    public String[] getImagePaths() {
        return mImagePaths;
    }

    public void setImagePaths(String[] imagePaths) {
        mImagePaths = imagePaths;
    }

    public boolean[] getMonos() {
        return mMonos;
    }

    public void setMonos(boolean[] monos) {
        mMonos = monos;
    }

    public int[] getColorShaders() {
        return mColorShaders;
    }

    public void setColorShaders(int[] colorShaders) {
        mColorShaders = colorShaders;
    }

    public int[] getImageFlags() {
        return mImageFlags;
    }

    public void setImageFlags(int[] imageFlags) {
        mImageFlags = imageFlags;
    }

    public String[] getMaskPathStrings() {
        return mMaskPathStrings;
    }

    public void setMaskPathStrings(String[] maskPathStrings) {
        mMaskPathStrings = maskPathStrings;
    }

    public float getImageSizeRatio() {
        return mImageSizeRatio;
    }

    public void setImageSizeRatio(float imageSizeRatio) {
        mImageSizeRatio = imageSizeRatio;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public void setOpacity(float opacity) {
        mOpacity = opacity;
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
