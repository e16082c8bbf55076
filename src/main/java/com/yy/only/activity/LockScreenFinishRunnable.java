/*
 * Runnable that finishes the given LockScreenActivity, so the close can be posted and run later.
 */
package com.yy.only.activity;

final class LockScreenFinishRunnable implements Runnable
{
    final LockScreenActivity activity;
    LockScreenFinishRunnable(LockScreenActivity activity)
    {
        this.activity = activity;
    }
    public final void run()
    {
        activity.finish();
    }
}
