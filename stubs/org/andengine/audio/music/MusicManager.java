package org.andengine.audio.music;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for AndEngine's MusicManager: the game's music players. */
public class MusicManager {
	private final List<a> mMusics = new CopyOnWriteArrayList<a>();

	void add(a music) {
		mMusics.add(music);
	}

	void remove(a music) {
		mMusics.remove(music);
	}

	/** Releases every music still loaded. */
	public void releaseAll() {
		for (a music : mMusics) {
			music.h();
		}
	}
}
