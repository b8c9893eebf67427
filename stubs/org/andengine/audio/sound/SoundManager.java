package org.andengine.audio.sound;

import android.media.SoundPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for AndEngine's SoundManager: one SoundPool for the game's sounds. */
public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
	private final List<Sound> mSounds = new CopyOnWriteArrayList<Sound>();

	SoundPool getSoundPool() {
		return mSoundPool;
	}

	void add(Sound sound) {
		mSounds.add(sound);
	}

	void remove(Sound sound) {
		mSounds.remove(sound);
	}

	/** Releases every sound still loaded. */
	public void releaseAll() {
		for (Sound sound : mSounds) {
			sound.release();
		}
	}
}
