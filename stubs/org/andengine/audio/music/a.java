package org.andengine.audio.music;

import android.media.MediaPlayer;

/** Stand-in for AndEngine's Music (obfuscated as org.andengine.audio.music.a): a MediaPlayer. */
public class a {
	private final MusicManager mManager;
	private final MediaPlayer mPlayer;
	private boolean mReleased;

	a(MusicManager manager, MediaPlayer player) {
		mManager = manager;
		mPlayer = player;
		manager.add(this);
	}

	/** setLooping. */
	public void a(boolean looping) {
		mPlayer.setLooping(looping);
	}

	/** setVolume. */
	public void a(float volume) {
		mPlayer.setVolume(volume, volume);
	}

	/** play. */
	public void d() {
		mPlayer.start();
	}

	/** pause. */
	public void e() {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	/** resume. */
	public void f() {
		mPlayer.start();
	}

	/** release. */
	public void h() {
		if (!mReleased) {
			mReleased = true;
			mPlayer.release();
			mManager.remove(this);
		}
	}
}
