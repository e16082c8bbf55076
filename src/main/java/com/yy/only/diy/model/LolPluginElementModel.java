package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

public class LolPluginElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private String mImagePath;

    public LolPluginElementModel() {
        super(ElementType.LOL_PLUGIN);
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
}
