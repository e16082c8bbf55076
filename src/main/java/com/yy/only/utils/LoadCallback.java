/*
 * Notified by ImageLoader after a requested image reaches its view.
 */
package com.yy.only.utils;

public interface LoadCallback {
    void onLoaded();
}
