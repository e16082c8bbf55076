/*
 * Gives the overlay root a click listener that only logs; because the root is then clickable, it
 * takes the taps that no child handles.
 */
package com.yy.only.utils;

import android.util.Log;
import android.view.View;

final class RootClickListener implements View.OnClickListener {
    final LockScreenWindow owner;

    RootClickListener(LockScreenWindow lockScreenWindow) {
        owner = lockScreenWindow;
    }

    @Override
    public final void onClick(View v) {
        Log.v("com.yy.only.LockScreen", "onClick: lock_screen_root_container");
    }
}
