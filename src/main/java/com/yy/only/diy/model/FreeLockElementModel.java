package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * The free slide lock keeps only the element transform.
 */
public class FreeLockElementModel extends LockElementModel {
    private static final long serialVersionUID = 1L;

    public FreeLockElementModel() {
        super(ElementType.FREE_LOCK);
    }
}
