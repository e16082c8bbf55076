package com.yy.only.diy.model;

/**
 * Base of the lock element models. The password kept here is a legacy field; the password in use
 * is stored with the theme.
 */
public class LockElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    private String mPassword;

    public LockElementModel(int elementType) {
        super(elementType);
    }

    public void updatePassword(String password) {
        mPassword = password;
    }
}
