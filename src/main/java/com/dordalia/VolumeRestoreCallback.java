/*
 * Completion callback for the PcmPlayer in playRecording: it puts the music stream back to the
 * activity's savedVolume, then runs the caller's callback when one was given.
 */
package com.dordalia;

import android.media.AudioManager;

class VolumeRestoreCallback implements ActionCallback {
    final BaseRecogActivity activity;
    final ActionCallback callback;

    VolumeRestoreCallback(BaseRecogActivity activity, ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.savedVolume, 0);
        if (callback != null){
            callback.onComplete();
        }
    }
}
