package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound (obfuscated as org.andengine.audio.sound.a): a short sound loaded
 * into the manager's SoundPool, played at its volume, once or looping.
 */
public class a {
	private final SoundManager mManager;
	private final int mSoundId;
	private float mVolume = 1f;
	private boolean mLooping;
	private boolean mReleased;

	a(SoundManager manager, int soundId) {
		mManager = manager;
		mSoundId = soundId;
		manager.add(this);
	}

	/** setVolume. */
	public void a(float volume) {
		mVolume = volume;
	}

	/** setLooping. */
	public void a(boolean looping) {
		mLooping = looping;
	}

	/** play. */
	public void d() {
		if (!mReleased) {
			float volume = Math.min(1f, mVolume);
			mManager.getSoundPool().play(mSoundId, volume, volume, 1, mLooping ? -1 : 0, 1f);
		}
	}

	/** release. */
	public void h() {
		if (!mReleased) {
			mReleased = true;
			mManager.getSoundPool().unload(mSoundId);
			mManager.remove(this);
		}
	}
}
