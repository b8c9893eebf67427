package org.andengine.audio.music;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/** Stand-in for AndEngine's MusicFactory. */
public class MusicFactory {
	/** createMusicFromAsset: a prepared player; a missing or unplayable asset throws. */
	public static Music createMusicFromAsset(MusicManager manager, Context context, String assetPath) throws IOException {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(org.andengine.audio.sound.SoundFactory.assetFile(context, assetPath).getPath());
			player.prepare();
		} catch (IOException | RuntimeException e) {
			player.release();
			throw e;
		}
		return new Music(manager, player);
	}
}
