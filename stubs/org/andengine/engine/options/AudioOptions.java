package org.andengine.engine.options;

/**
 * Stand-in for AndEngine's AudioOptions: whether the game needs sound and music. Sounds and music
 * are always available here, so the flags are only kept.
 */
public class AudioOptions {
	private boolean mNeedsSound, mNeedsMusic;

	/** setNeedsSound. */
	public AudioOptions setNeedsSound(boolean needsSound) {
		mNeedsSound = needsSound;
		return this;
	}

	/** setNeedsMusic. */
	public AudioOptions setNeedsMusic(boolean needsMusic) {
		mNeedsMusic = needsMusic;
		return this;
	}
}
