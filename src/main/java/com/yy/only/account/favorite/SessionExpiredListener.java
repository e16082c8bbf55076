/*
 * Callback for requests whose only reported outcome is an expired session.
 */
package com.yy.only.account.favorite;

public interface SessionExpiredListener
{
    void onSessionExpired();
}
