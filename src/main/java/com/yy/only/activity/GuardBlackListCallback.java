/*
 * Forwards a loaded list of BlackListEntity objects to the guard-setup activity's
 * onBlackListLoaded, adapting the activity to the BlackListCallback interface.
 */
package com.yy.only.activity;

import com.yy.only.guide.BlackListCallback;
import com.yy.only.guide.BlackListEntity;

import java.util.List;

final class GuardBlackListCallback implements BlackListCallback {

    final LockScreenGuardSetActivity activity;

    GuardBlackListCallback(LockScreenGuardSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBlackListLoaded(List<BlackListEntity> list) {
        activity.onBlackListLoaded(list);
    }
}
