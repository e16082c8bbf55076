package com.yy.only.diy.model;

/**
 * The saved state of one element. The element type is fixed by each subclass when it is made, so
 * Stage.restore can pick the element class from it.
 */
public class ElementModel extends ViewModel {
    private static final long serialVersionUID = 1L;

    private int mElementType;
    private int mElementId = -1;
    private boolean mDiyEnabled = true;

    public ElementModel(int elementType) {
        mElementType = elementType;
    }

    public int getElementType() {
        return mElementType;
    }

    public int getElementId() {
        return mElementId;
    }

    public void setElementId(int elementId) {
        mElementId = elementId;
    }

    public boolean isDiyEnabled() {
        return mDiyEnabled;
    }
}
