package org.andengine.audio.sound;

import android.media.SoundPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for AndEngine's SoundManager: one SoundPool for the game's sounds. */
public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
	private final List<a> mSounds = new CopyOnWriteArrayList<a>();

	SoundPool getSoundPool() {
		return mSoundPool;
	}

	void add(a sound) {
		mSounds.add(sound);
	}

	void remove(a sound) {
		mSounds.remove(sound);
	}

	/** Releases every sound still loaded. */
	public void releaseAll() {
		for (a sound : mSounds) {
			sound.h();
		}
	}
}
