package org.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/** Stand-in for AndEngine's MusicFactory (obfuscated as org.andengine.audio.music.b). */
public class b {
	/** createMusicFromAsset: a prepared player; a missing or unplayable asset throws. */
	public static Music a(MusicManager manager, Context context, String assetPath) throws IOException {
		AssetFileDescriptor descriptor = context.getAssets().openFd(assetPath);
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		descriptor.close();
		player.prepare();
		return new Music(manager, player);
	}
}
