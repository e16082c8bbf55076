/*
 * Main-thread half of loadBlackListAsync. It hands the list, which loadValidBlackList never
 * returns as null, to the owner's listener when one is set.
 */
package com.yy.only.guide;

import java.util.List;

final class LoadResultTask implements Runnable {
    final List<BlackListEntity> list;
    final LoadBlackListTask owner;

    LoadResultTask(LoadBlackListTask owner, List<BlackListEntity> list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onBlackListLoaded(this.list);
        }
    }
}
