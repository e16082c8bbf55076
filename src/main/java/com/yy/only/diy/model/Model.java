package com.yy.only.diy.model;

import com.yy.only.diy.Const;

import java.io.Serializable;

/**
 * Base of every saved model. Models are written with Java serialization, so a field missing from
 * an older stream reads as its default: a version of 0 marks a model saved before the version was
 * kept.
 */
public class Model implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mVersion = Const.THEME_VERSION;

    public int getVersion() {
        return mVersion;
    }
}
