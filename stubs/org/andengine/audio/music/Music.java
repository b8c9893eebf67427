package org.andengine.audio.music;

import android.media.MediaPlayer;

/** Stand-in for AndEngine's Music under its plain name; the behaviour is in a. */
public class Music extends a {
	Music(MusicManager manager, MediaPlayer player) {
		super(manager, player);
	}
}
