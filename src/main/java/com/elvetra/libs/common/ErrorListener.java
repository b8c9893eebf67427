/*
 * Reacts to MediaPlayer errors with a debug log call and returns false, so the player treats the
 * error as unhandled.
 */
package com.elvetra.libs.common;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLog.logDebug("MediaplayerManager", "Player error");
        return false;
    }

}
