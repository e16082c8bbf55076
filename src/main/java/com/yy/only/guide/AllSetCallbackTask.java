/*
 * Runs on the main thread after AllSetCheckTask posts it, and passes the stored count and all-set
 * flag to the owner's listener unless that listener is null.
 */
package com.yy.only.guide;

final class AllSetCallbackTask implements Runnable {
    final int count;
    final boolean allSet;
    final AllSetCheckTask owner;

    AllSetCallbackTask(AllSetCheckTask owner, int count, boolean allSet) {
        this.owner = owner;
        this.count = count;
        this.allSet = allSet;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onStateChanged(this.count, this.allSet);
        }
    }
}
