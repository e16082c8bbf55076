/*
 * Counts the valid blacklist entries on a worker thread and checks whether each one is already
 * set. When all are set, it records one analytics event per day. It then posts the result to the
 * main handler, which delivers it through AllSetCallbackTask.
 */
package com.yy.only.guide;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.common.OnlyApplication;
import com.yy.only.storage.PreferenceStore;

import java.util.Date;
import java.util.List;

final class AllSetCheckTask implements Runnable {
    final StateCallback listener;

    AllSetCheckTask(StateCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        boolean allAreadySet = true;
        List<BlackListEntity> list = SafetyStewardGuideController.loadValidBlackList();
        int count = (list == null || list.isEmpty()) ? 0 : list.size();
        // A null or empty list counts as not set, so a count of 0 always comes with false.
        // Otherwise a single unset entry makes the result false: flags true, true, false give
        // count 3 and false.
        boolean state = true;
        if (list == null || list.size() == 0) {
            state = false;
        } else {
            for (BlackListEntity entity : list) {
                state = state && entity.isAreadySet();
            }
        }
        allAreadySet = state;
        if (allAreadySet) {
            // The stored date string limits the event to once per calendar day. A second all-set
            // check on the same day finds an equal string and skips both the write and the event.
            String dateKey = SafetyStewardGuideController.dateFormat.format(new Date());
            if (!dateKey.equals(PreferenceStore.getString("ALL_SECURE_STEWARD_AREADYSET_TODAY", "NONE"))) {
                PreferenceStore.putString("ALL_SECURE_STEWARD_AREADYSET_TODAY", dateKey);
                MobclickAgent.onEvent(OnlyApplication.getInstance(), "allAreadySetCount");
            }
        }
        OnlyApplication.getInstance().getMainHandler()
                .post(new AllSetCallbackTask(this, count, allAreadySet));
    }
}
