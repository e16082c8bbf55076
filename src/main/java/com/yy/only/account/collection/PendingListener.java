/*
 * Receives list-change and session-expiry notices from PendingCollectionSync and its callbacks.
 */
package com.yy.only.account.collection;

public interface PendingListener
{
    void onPendingChanged();
    void onSessionExpired();
}
