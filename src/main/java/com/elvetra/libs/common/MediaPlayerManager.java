/*
 * Plays one audio file at a time through a single shared MediaPlayer held in a static field. play
 * reuses the existing player by resetting it and loading the new source, or builds a new one when
 * none exists or loading failed. It then calls prepare, which attaches the listeners and prepares
 * synchronously, and PreparedListener starts playback. Calls to play are serialized by locking on
 * an interned string literal.
 */
package com.elvetra.libs.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class MediaPlayerManager {
    private static MediaPlayer player = null;

    public static boolean play(Context context, String file) {
        if (file == null || file.equals("") || context == null) {
            return false;
        }
        synchronized ("MediaplayerManager") {
            if (player != null) {
                try {
                    player.reset();
                    // If the reused player rejects this path form of the source, it is released
                    // here and the next block retries with a fresh player and the Uri form.
                    player.setDataSource(file);
                } catch (Exception e) {
                    player.release();
                    player = null;
                    AppLog.logDebug("MediaplayerManager", "Player " + e.toString());
                }
            }
            if (player == null) {
                try {
                    // On failure the new player is released and left null so play returns false.
                    player = new MediaPlayer();
                    player.setDataSource(context, Uri.parse(file));
                } catch (Exception e) {
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    AppLog.logDebug("MediaplayerManager", "Player " + e.toString());
                }
            }
            return prepare(context);
        }
    }

    private static boolean prepare(Context context) {
        if (player != null) {
            player.setOnPreparedListener(new PreparedListener());
            player.setOnErrorListener(new ErrorListener());
            try {
                player.prepare();
            } catch (Exception e) {
                AppLog.logDebug("MediaplayerManager", "Player prepare error");
                return false;
            }
            // Returns true once prepare succeeds. Playback itself starts
            // in PreparedListener.
            return true;
        }
        return false;
    }

}
