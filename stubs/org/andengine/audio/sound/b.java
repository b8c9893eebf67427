package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/** Stand-in for AndEngine's SoundFactory (obfuscated as org.andengine.audio.sound.b). */
public class b {
	/** createSoundFromAsset; a missing asset throws IOException. */
	public static Sound a(SoundManager manager, Context context, String assetPath) throws IOException {
		AssetFileDescriptor descriptor = context.getAssets().openFd(assetPath);
		int soundId = manager.getSoundPool().load(descriptor, 1);
		descriptor.close();
		return new Sound(manager, soundId);
	}
}
