package org.andengine.audio.music;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for AndEngine's MusicManager: the game's music players. */
public class MusicManager {
	private final List<Music> mMusics = new CopyOnWriteArrayList<Music>();

	void add(Music music) {
		mMusics.add(music);
	}

	void remove(Music music) {
		mMusics.remove(music);
	}

	/** Releases every music still loaded. */
	public void releaseAll() {
		for (Music music : mMusics) {
			music.release();
		}
	}
}
