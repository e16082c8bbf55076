package com.yy.only.diy.element.lock;

/**
 * Callback that receives the password once a lock element's input is finished.
 */
public interface LockElementEventListener {
    public void onInputPasswordComplete(String password);
}
