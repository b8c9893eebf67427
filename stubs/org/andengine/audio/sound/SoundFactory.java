package org.andengine.audio.sound;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for AndEngine's SoundFactory. An asset is copied once to the cache and loaded from that
 * file.
 */
public class SoundFactory {
	/** createSoundFromAsset; a missing asset throws IOException. */
	public static Sound createSoundFromAsset(SoundManager manager, Context context, String assetPath) throws IOException {
		int soundId = manager.getSoundPool().load(assetFile(context, assetPath).getPath(), 1);
		return new Sound(manager, soundId);
	}

	/** The asset as a file in the cache, copied there the first time. */
	public static File assetFile(Context context, String assetPath) throws IOException {
		File file = new File(context.getCacheDir(), "andengine/" + assetPath);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			InputStream in = context.getAssets().open(assetPath);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		}
		return file;
	}
}
