/*
 * Runnable that calls onUpdated on its callback when run and skips a null callback.
 * TypefaceManager posts it to answer an update request without fetching.
 */
package com.yy.only.utils;

final class CallbackNotifyTask implements Runnable {
    final TypefaceManager owner;
    final TypefaceUpdateCallback callback;


    CallbackNotifyTask(TypefaceManager owner, TypefaceUpdateCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public final void run() {
        if (callback != null) {
            callback.onUpdated();
        }
    }
}
