package org.andengine.audio.music;

import android.media.MediaPlayer;

/** Stand-in for AndEngine's Music: a MediaPlayer. */
public class Music {
	private final MusicManager mManager;
	private final MediaPlayer mPlayer;
	private boolean mReleased;

	Music(MusicManager manager, MediaPlayer player) {
		mManager = manager;
		mPlayer = player;
		manager.add(this);
	}

	/** setLooping. */
	public void setLooping(boolean looping) {
		mPlayer.setLooping(looping);
	}

	/** setVolume. */
	public void setVolume(float volume) {
		// Sets the player's volume directly; AndEngine's Music also multiplies it by the music
		// manager's master volume.
		mPlayer.setVolume(volume, volume);
	}

	/** play. */
	public void play() {
		mPlayer.start();
	}

	/** pause. */
	public void pause() {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	/** resume. */
	public void resume() {
		mPlayer.start();
	}

	/** release. */
	public void release() {
		if (!mReleased) {
			mReleased = true;
			mPlayer.release();
			mManager.remove(this);
		}
	}
}
