package com.yy.only.diy.model;

/**
 * The transform of an element view: translations and offsets relative to the stage size, plus
 * rotation and scale.
 */
public class ViewModel extends Model {
    private static final long serialVersionUID = 1L;

    private LengthModel mTranslationX = new LengthModel(0, 0);
    private LengthModel mTranslationY = new LengthModel(1, 0);
    private LengthModel mOffsetX = new LengthModel(0, 0);
    private LengthModel mOffsetY = new LengthModel(1, 0);
    private LengthModel mWidth;
    private LengthModel mHeight;
    private float mRotation = 0;
    private float mScaleX = 1;
    private float mScaleY = 1;

    public LengthModel getTranslationX() {
        return mTranslationX;
    }

    public void setTranslationX(LengthModel translationX) {
        mTranslationX = translationX;
    }

    public LengthModel getTranslationY() {
        return mTranslationY;
    }

    public void setTranslationY(LengthModel translationY) {
        mTranslationY = translationY;
    }

    public LengthModel getOffsetX() {
        return mOffsetX;
    }

    public void setOffsetX(LengthModel offsetX) {
        mOffsetX = offsetX;
    }

    public LengthModel getOffsetY() {
        return mOffsetY;
    }

    public void setOffsetY(LengthModel offsetY) {
        mOffsetY = offsetY;
    }

    public void setWidth(LengthModel width) {
        mWidth = width;
    }

    public void setHeight(LengthModel height) {
        mHeight = height;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
    }
}
