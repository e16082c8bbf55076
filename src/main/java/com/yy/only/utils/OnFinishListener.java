/*
 * Callback with one no-argument method, run when an operation finishes.
 */
package com.yy.only.utils;

public interface OnFinishListener {
    void onFinish();
}
