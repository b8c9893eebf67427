/*
 * Loads, plays and releases the game's sound effects. The constructor loads only the countdown
 * sound. loadSounds loads the rest, and reloads the countdown, only when the game-sound preference
 * is on at that moment; otherwise those fields are left unloaded. play and playCorrect skip null
 * sounds, so they stay silent instead of failing when nothing was loaded. release frees each sound
 * separately and sets its field to null.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import com.elvetra.libs.common.StringUtils;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public class SoundManager {
	protected Sound pendingSound;
	protected Sound randomCorrectSound;
	/**
	 * Keys for play(); SOUND_ENDGAME plays the clock tick.
	 */
	public static enum SOUND_NAME{
		SOUND_ADDSCORE,SOUND_DROPWATER,SOUND_WRONG,SOUND_GO,SOUND_ENDGAME}
	protected NewFrogActivity activity;
	public Sound scoreSound;
	public Sound dropWaterSound;
	public Sound wrongSound;
	public Sound clockTickSound;
	public Sound[] correctSounds;
	public Sound goSound ;
	public SoundManager(NewFrogActivity activityRef){
		activity=activityRef;
		try {
			// Loaded whatever the sound preference is. A failure leaves goSound null and is
			// ignored.
			goSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activityRef, "sfx/start/321.mp3");
			goSound.setVolume(1.0f);
		} catch (Exception e) {}
	}
	public void loadSounds(){
		try {
			// A single try covers every load, so one failure skips the loads after it and leaves
			// their fields null.
			if (GamePrefs.isSoundGameOn(activity)) {
				scoreSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),activity, "sfx/echtuvung/pushscore.mp3");
				scoreSound.setVolume(0.45f);
				
				clockTickSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),activity, "sfx/echtuvung/ClockTick.mp3");
				clockTickSound.setVolume(5.0f);
				correctSounds = new Sound[7];
				for (int i = 0; i < correctSounds.length; i++) {
					correctSounds[i] = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),activity, "sfx/echtuvung/Correct" + (i+1) + ".mp3");
					correctSounds[i].setVolume(0.5f);
				}
				// A separate Sound instance of the same file as the first correct sound.
				dropWaterSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),activity, "sfx/echtuvung/Correct1.mp3");
				dropWaterSound.setVolume(0.8f);
				wrongSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/echtuvung/Electrocution.mp3");
				wrongSound.setVolume(1.0f);
				// The constructor's copy is released before it is replaced by one at volume 2.0.
				if (goSound != null) goSound.release();
				goSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/start/321.mp3");
				goSound.setVolume(2.0f);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Releases the previous random sound before loading a new one, so only one is held at a time.
	 * The parameter, not the field, supplies the engine's sound manager.
	 */
	public void loadRandomCorrectSound(NewFrogActivity activity){
		
		try {
			if(randomCorrectSound!=null){
				randomCorrectSound.release();
				randomCorrectSound = null;
			}
		} catch (Exception e) {
		}
		try {
			if (GamePrefs.isSoundGameOn(activity)) {
				int index = StringUtils.randomInt(0, 8);
				randomCorrectSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),activity, "sfx/echtuvung/Correct" + index + ".mp3");
				
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Does not check the preference, unlike playGo, so SOUND_GO can still play the
	 * constructor-loaded countdown when game sound is off.
	 */
	public void play(SOUND_NAME name){
		switch (name) {
		case SOUND_ADDSCORE:
			if(scoreSound!=null)scoreSound.play();
			break;
		case SOUND_DROPWATER:
			if(dropWaterSound!=null)dropWaterSound.play();
			break;
		case SOUND_WRONG:
			if(wrongSound!=null){
				// Looping is switched off before each play.
				wrongSound.setLooping(false);
				wrongSound.play();
			}
			break;
		case SOUND_GO:
			if(goSound!=null)goSound.play();
			break;
		case SOUND_ENDGAME:
			if(clockTickSound!=null)clockTickSound.play();
		default:
			break;
		}
	}
	/**
	 * Position is 1-based: 3 plays correctSounds[2], loaded from Correct3.mp3. It must be at least
	 * 1, because 0 would index -1 and throw.
	 */
	public void playCorrect(int position){
		if(correctSounds!=null && position<correctSounds.length)
			correctSounds[position -1].play();
	}
	public void playGo(){
		
		if(!GamePrefs.isSoundGameOn(activity))return;
		if(goSound!=null)goSound.play();
	}

	/**
	 * Each release sits in its own try, so one failure does not stop the rest. Setting the fields
	 * to null makes a repeated call do nothing and makes play skip them.
	 */
	public void release() {
		try {
			if (pendingSound != null) {
				pendingSound.release();
				pendingSound = null;
			}
		} catch (Exception e) {
		}
		try {
			if (randomCorrectSound != null) {
				randomCorrectSound.release();
				randomCorrectSound = null;
			}
		} catch (Exception e) {
		}
		try {
			if (scoreSound != null) {
				scoreSound.release();
				scoreSound = null;
			}
		} catch (Exception e) {
		}
		try {
			if (clockTickSound != null) {
				clockTickSound.release();
				clockTickSound = null;
			}
		} catch (Exception e) {
		}
		// correctSounds stays null when the sounds were never loaded
		if (correctSounds != null) {
			for (int i = 0; i < correctSounds.length; i++) {
				try {
					if (correctSounds[i] != null) {
						correctSounds[i].release();
						correctSounds[i] = null;
					}
				} catch (Exception e) {
				}
				
			}
		}
		try {
			if (dropWaterSound != null) {
				dropWaterSound.release();
				dropWaterSound = null;
			}
		} catch (Exception e) {
		}
		try {
			if (wrongSound != null) {
				wrongSound.release();
				wrongSound = null;
			}
		} catch (Exception e) {
		}
		try {
			if (goSound != null) {
				goSound.release();
				goSound = null;
			}
		} catch (Exception e) {
		}
	}
}
