package org.andengine.audio.sound;

/** Stand-in for AndEngine's Sound under its plain name; the behaviour is in a. */
public class Sound extends a {
	Sound(SoundManager manager, int soundId) {
		super(manager, soundId);
	}
}
