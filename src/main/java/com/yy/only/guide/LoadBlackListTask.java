/*
 * Worker-thread half of loadBlackListAsync. It loads the valid blacklist, which also clears the
 * selected entry, then posts a LoadResultTask so the listener gets the list on the main thread.
 */
package com.yy.only.guide;

import com.yy.only.common.OnlyApplication;

import java.util.List;

final class LoadBlackListTask implements Runnable {
    final BlackListCallback listener;

    LoadBlackListTask(BlackListCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        final List<BlackListEntity> list = SafetyStewardGuideController.loadValidBlackList();
        OnlyApplication.getInstance().getMainHandler().post(new LoadResultTask(this, list));
    }
}
