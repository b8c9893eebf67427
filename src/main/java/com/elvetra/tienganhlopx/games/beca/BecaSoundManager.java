/*
 * Loads the game's effect sounds and looping background music according to the player's sound
 * preferences, plays an effect by enum name, and frees everything in release(). Any sound that
 * fails to load or is turned off stays null. playSound, pauseMusic and resumeMusic test for null,
 * so missing audio turns those calls into no-ops. release() frees each item on its own before
 * handing over to the parent.
 */
package com.elvetra.tienganhlopx.games.beca;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameSounds;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public class BecaSoundManager extends GameSounds {
    /**
     * Each constant selects one of the three effect fields in playSound.
     */
    public enum SOUND_NAME {
        SOUND_FAIL, SOUND_SCORE, SOUND_GAMEOVER;
    }

    Sound scoreSound;
    Sound failSound;
    Sound gameOverSound;

    Music bgMusic;

    @Override
    public void release() {
        // Each release has its own try so that an exception from one item does not skip the rest.
        // Nulling the field makes a second release, or a later playSound, do nothing.
        try {
            if (scoreSound != null) {
                scoreSound.release();
                scoreSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (failSound != null) {
                failSound.release();
                failSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (gameOverSound != null) {
                gameOverSound.release();
                gameOverSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bgMusic != null) {
                bgMusic.release();
                bgMusic = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.release();
    }

    public BecaSoundManager(BaseGameActivity activity) {
        super(activity);
    }

    public void loadSounds() {
        // When game sounds are off, all three effect fields stay null.
        if (GamePrefs.isSoundGameOn(activity)) {
            try {
            	scoreSound = SoundFactory.createSoundFromAsset(activity.getEngine()
                        .getSoundManager(), activity, "sfx/beca/HotStreak.mp3");
                // The score effect plays at half volume; the fail and game-over effects play at
                // full volume.
                scoreSound.setVolume(0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            	failSound = SoundFactory.createSoundFromAsset(activity.getEngine()
                        .getSoundManager(), activity, "sfx/beca/Incorrect.mp3");
                failSound.setVolume(1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            	gameOverSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),
                        activity, "sfx/beca/DiedBeCa.mp3");
                gameOverSound.setVolume(1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Music is created only when background music is enabled, set to loop at volume 0.2.
            // This method does not start playback.
            if (GamePrefs.isBackgroundMusicOn(activity)) {
                bgMusic = MusicFactory.createMusicFromAsset(activity.getEngine()
                        .getMusicManager(), activity, "sfx/beca/BgSoundBeCa.mp3");
                bgMusic.setLooping(true);
                bgMusic.setVolume(0.2f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSound(SOUND_NAME name) {
        switch (name) {
            case SOUND_FAIL:
                if (failSound != null)
                    failSound.play();
                break;
            case SOUND_SCORE:
                if(scoreSound != null)
                    scoreSound.play();
                break;
            case SOUND_GAMEOVER:
                if(gameOverSound != null)
                    gameOverSound.play();
                break;
        }
    }

    /**
     * Does nothing when no music was created; exceptions from the player are ignored, as in
     * resumeMusic.
     */
    public void pauseMusic() {
        if (bgMusic != null) {
            try {
                bgMusic.pause();
            } catch (Exception e) {
            }
        }
    }

    public void resumeMusic() {
        if (bgMusic != null) {
            try {
                bgMusic.resume();
            } catch (Exception e) {
            }
        }
    }
}
