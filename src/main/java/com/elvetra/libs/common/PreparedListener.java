/*
 * Starts the MediaPlayer as soon as it reports it is prepared, then calls AppLog.logInfo.
 */
package com.elvetra.libs.common;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        AppLog.logInfo("MediaplayerManager", "Play OK");
    }


}
