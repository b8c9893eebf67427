package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/** Stand-in for AndEngine's SoundFactory under its plain name; the behaviour is in b. */
public class SoundFactory extends b {
	public static Sound createSoundFromAsset(SoundManager manager, Context context, String assetPath) throws IOException {
		return a(manager, context, assetPath);
	}
}
