/*
 * Plays a short clip of 16-bit mono PCM through an AudioTrack, then releases the track and calls
 * the callback on the main thread once a delay equal to the clip's length has passed. play() fills
 * and starts the track and posts the completion. stop() removes that post before releasing the
 * track. If building or starting the track throws, the completion is still posted.
 */
package com.dordalia;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays the recognizer's 16-bit mono PCM (16000 Hz) once, then calls the callback on the main
 * thread.
 */
class PcmPlayer {
    static final int SAMPLE_RATE = 16000;
    private final short[] samples;
    private final ActionCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioTrack track;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            release();
            if (callback != null) {
                callback.onComplete();
            }
        }
    };

    PcmPlayer(short[] samples, ActionCallback callback) {
        this.samples = samples;
        this.callback = callback;
    }

    /** Starts playback; the callback follows once the samples have played. */
    void play() {
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
            track.write(samples, 0, samples.length);
            track.play();
        } catch (Exception e) {
            release();
        }
        // The delay is the clip length in ms: 32000 samples * 1000 / 16000 = 2000. The long
        // literal keeps the product from overflowing int.
        handler.postDelayed(completion, samples.length * 1000L / SAMPLE_RATE);
    }

    /** Stops playback without calling the callback. */
    void stop() {
        handler.removeCallbacks(completion);
        release();
    }

    private void release() {
        if (track != null) {
            try {
                track.stop();
                track.release();
            } catch (Exception e) {
            }
            track = null;
        }
    }
}
