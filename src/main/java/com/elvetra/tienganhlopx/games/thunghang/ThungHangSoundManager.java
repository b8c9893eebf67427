/*
 * Loads, plays and frees this game's sound effects and its looping background music, using the
 * activity held by GameSounds. loadSounds creates the effects only if the game-sound preference is
 * on, and the music only if the music preference is on. Any of these fields can therefore stay
 * null, and playSound and pauseMusic check for null before use. release frees each one and sets it
 * to null, then calls the base release.
 */
package com.elvetra.tienganhlopx.games.thunghang;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameSounds;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import org.andengine.audio.sound.Sound;

public class ThungHangSoundManager extends GameSounds {


    /**
     * These stay null until loadSounds succeeds for them, and again after release; SOUND_CLICK
     * plays clickSound.
     */
    public Sound correctSound3, bombSound, clickSound, gameOverSound;
    public org.andengine.audio.music.Music bgMusic;


    public ThungHangSoundManager(BaseGameActivity gameActivity) {

        super(gameActivity);
    }


    public void loadSounds() {
        // All loads share one try block, so a failure on one asset leaves the later ones null; the
        // stack trace is printed and the game continues.
        try {

            if (GamePrefs.isSoundGameOn(activity)) {

                correctSound3 = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(
                        activity.getEngine().getSoundManager(),
                        activity,
                        "sfx/thunghang/Correct.mp3");


                correctSound3.setVolume(0.5f);


                bombSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),
                        activity, "sfx/thunghang/Explosion.mp3");

                bombSound.setVolume(0.3f);

                clickSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),
                        activity, "sfx/thunghang/RhinoLandsSafely.mp3");

                clickSound.setVolume(0.7f);


                gameOverSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),
                        activity, "sfx/thunghang/GameOver.mp3");

                gameOverSound.setVolume(0.5f);

            }

            if (GamePrefs.isBackgroundMusicOn(activity)) {

                bgMusic = org.andengine.audio.music.MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(),
                        activity, "sfx/thunghang/BgSound.mp3");

                // Looping makes the track repeat until it is stopped or released.
                bgMusic.setLooping(true);
                bgMusic.setVolume(0.5f);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void release() {

        try {
            if (correctSound3 != null) {
                correctSound3.release();
                correctSound3 = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (bombSound != null) {
                bombSound.release();
                bombSound = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (clickSound != null) {
                clickSound.release();
                clickSound = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (correctSound3 != null) {
                correctSound3.release();
                correctSound3 = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (gameOverSound != null) {
                gameOverSound.release();
                gameOverSound = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (bgMusic != null) {
                bgMusic.release();
                bgMusic = null;
            }
        } catch (Exception ex) {
        }


        super.release();

    }

    /**
     * SOUND_GO goes to playStartSound in GameSounds; SOUND_WRONG has no case, so it plays nothing.
     */
    public void playSound(SOUND_NAME soundName) {
        switch (soundName) {
            case SOUND_CORRECT:
                if (correctSound3 != null) correctSound3.play();
                break;
            case SOUND_GO:
                playStartSound();
                break;
            case SOUND_GAMEOVER:
                if (gameOverSound != null) gameOverSound.play();
                break;

            case SOUND_BOMB:
                if (bombSound != null) {
                    // Looping is switched off before every play, so the explosion sounds once per
                    // call.
                    bombSound.setLooping(false);
                    bombSound.play();
                }
                break;
            case SOUND_CLICK:
                if (clickSound != null) clickSound.play();
                break;
        }

    }

    /**
     * Starts bgMusic when it was loaded; if music was off at load time, nothing happens.
     */
    public void pauseMusic() {
        if (bgMusic != null) {
            bgMusic.play();
        }
    }

    /**
     * These are the names playSound switches on.
     */
    public static enum SOUND_NAME {
        SOUND_WRONG,
        SOUND_CORRECT,
        SOUND_GAMEOVER,
        SOUND_BOMB,
        SOUND_GO,
        SOUND_CLICK
    }
}
