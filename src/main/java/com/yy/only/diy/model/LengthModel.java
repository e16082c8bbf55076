package com.yy.only.diy.model;

/**
 * A length kept as a fraction of a reference length, so it can be applied to a stage of another
 * size. Type 0 is relative to the width, 1 to the height.
 */
public class LengthModel extends Model {
    private static final long serialVersionUID = 1L;

    private int mType;
    private float mReference;
    private float mPercent;

    public LengthModel(int type, float reference) {
        mType = type;
        mReference = reference;
    }

    /**
     * 270 px against a reference of 1080 gives 0.25.
     */
    public void setPx(float px) {
        mPercent = mReference != 0 ? px / mReference : 0;
    }

    public float getPercent() {
        return mPercent;
    }
}
