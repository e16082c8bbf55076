/*
 * Relays a session-expired report from a favorite add or remove request to an optional delegate,
 * then to the owning PendingCollectionSync's listener.
 */
package com.yy.only.account.collection;

import com.yy.only.account.favorite.SessionExpiredListener;

final class PendingSessionCallback implements SessionExpiredListener
{
    final PendingCollectionSync owner;

    PendingSessionCallback(PendingCollectionSync pcollection)
    {
        delegate = null;
        owner = pcollection;
    }

    @Override
    public final void onSessionExpired()
    {
        if (delegate != null)
        {
            delegate.onSessionExpired();
        }
        
        // The owner's listener is read at call time, so after detachListener nothing is forwarded
        // there.
        if (owner.listener != null)
        {
        	owner.listener.onSessionExpired();
        }
    }

    public SessionExpiredListener delegate;
}
