/*
 * Manages a game's sounds: the constructor loads the countdown start sound and makes its own
 * speech helper. loadRandomCorrectSound swaps in one randomly chosen "correct" clip, and playWord
 * hands a word entry to that speech helper. Playback and the correct-sound load happen only while
 * GamePrefs reports game sound as on. release must be called when done to free every clip and shut
 * the speaker down.
 */
package com.elvetra.tienganhlopx.games;

import com.elvetra.libs.common.StringUtils;
import com.elvetra.libs.common.TextToSpeechHelper;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public class GameSounds {
	Sound wordSound;
	protected BaseGameActivity activity;
	protected Sound correctSound;
	protected Sound startSound;
	TextToSpeechHelper speaker;

	public GameSounds(BaseGameActivity activity) {
		this.activity = activity;
		speaker = new TextToSpeechHelper(activity);
		try {
			// A failed load leaves startSound null, which playStartSound checks before playing.
			startSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/start/321.mp3");
			startSound.setVolume(1f);
		} catch (Exception e) {
		}
	}

	public void loadRandomCorrectSound(BaseGameActivity activity) {
		try {
			// The previous clip is freed first so repeated calls hold at most one correct sound.
			if (correctSound != null) {
				correctSound.release();
				correctSound = null;
			}
		} catch (Exception e) {
		}

		try {
			if (GamePrefs.isSoundGameOn(activity)) {
				int i = StringUtils.randomInt(0, 8);
				// The index from StringUtils.randomInt(0, 8) picks the asset "Correct<index>.mp3"
				// in the "sfx/echtuvung" folder.
				correctSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/echtuvung/Correct" + i + ".mp3");
			}
		} catch (Exception e) {
		}

	}

	public void release() {
		speaker.shutdown();
		try {
			if (wordSound != null) {
				wordSound.release();
				wordSound = null;
			}
		} catch (Exception e) {
		}

		try {
			if (correctSound != null) {
				correctSound.release();
				correctSound = null;
			}
		} catch (Exception e) {
		}

		try {
			if (startSound != null) {
				startSound.release();
				startSound = null;
			}
		} catch (Exception e) {
		}
	}

	public void playWord(GameWordEntry entry) {
		if (!GamePrefs.isSoundGameOn(activity))
			return;

		if (entry == null) {
			return;
		}

		// The entry plays its own audio, using this class's speaker.
		entry.playAudio(activity, speaker);
	}

	public void playStartSound() {
		if (!GamePrefs.isSoundGameOn(activity))
			return;
		if (startSound != null)
			startSound.play();
	}

	public void playWordFor(GameWordEntry beWord, BaseGameActivity _activity) {
	}
}
