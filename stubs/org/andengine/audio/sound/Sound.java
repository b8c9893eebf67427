package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound: a short sound loaded into the manager's SoundPool, played at its
 * volume, once or looping.
 */
public class Sound {
	private final SoundManager mManager;
	private final int mSoundId;
	private float mVolume = 1f;
	private boolean mLooping;
	private boolean mReleased;

	Sound(SoundManager manager, int soundId) {
		mManager = manager;
		mSoundId = soundId;
		manager.add(this);
	}

	/** setVolume. */
	public void setVolume(float volume) {
		mVolume = volume;
	}

	/** setLooping. */
	public void setLooping(boolean looping) {
		mLooping = looping;
	}

	/** play. */
	public void play() {
		if (!mReleased) {
			float volume = Math.min(1f, mVolume);
			mManager.getSoundPool().play(mSoundId, volume, volume, 1, mLooping ? -1 : 0, 1f);
		}
	}

	/** release. */
	public void release() {
		if (!mReleased) {
			mReleased = true;
			mManager.getSoundPool().unload(mSoundId);
			mManager.remove(this);
		}
	}
}
