package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * A scale of 0, as read from a model that lacks it, is taken as 1 by the element.
 */
public class DateElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private int mColor;
    private int mTypefaceId;
    private float mScale;

    public DateElementModel() {
        super(ElementType.DATE);
    }

    protected DateElementModel(int elementType) {
        super(elementType);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }
}
