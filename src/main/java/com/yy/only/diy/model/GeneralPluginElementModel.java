package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * The date fields plus the text scale chosen by the user.
 */
public class GeneralPluginElementModel extends DateElementModel {
    private static final long serialVersionUID = 1L;

    private float mTextScale;

    public GeneralPluginElementModel() {
        super(ElementType.GENERAL_PLUGIN);
    }

    public float getTextScale() {
        return mTextScale;
    }

    public void setTextScale(float textScale) {
        mTextScale = textScale;
    }
}
