/*
 * Starts the lock screen window's own mediaPlayer once preparation finishes; the field is started,
 * not the player passed in.
 */
package com.yy.only.utils;

import android.media.MediaPlayer;

final class PlayerStartListener implements MediaPlayer.OnPreparedListener {
    final LockScreenWindow owner;

    PlayerStartListener(LockScreenWindow lockScreenWindow) {
        this.owner = lockScreenWindow;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.owner.mediaPlayer.start();
    }
}
