package com.elvetra.tienganhlopx.games.beca;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameSounds;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

/**
 * Holds the beca game's effect sounds and background music. Any field can stay null when its
 * preference is off or its load failed, so every use checks for null first.
 */
public class BecaSoundManager extends GameSounds {
    public enum SOUND_NAME {
        SOUND_FAIL, SOUND_SCORE, SOUND_GAMEOVER;
    }

    Sound scoreSound;
    Sound failSound;
    Sound gameOverSound;

    Music bgMusic;

    @Override
    public void release() {
        // Each sound gets its own try so one failure does not stop the others being released.
        // Nulling the field makes a second release() skip it.
        try {
            if (scoreSound != null) {
                scoreSound.h();
                scoreSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (failSound != null) {
                failSound.h();
                failSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (gameOverSound != null) {
                gameOverSound.h();
                gameOverSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bgMusic != null) {
                bgMusic.h();
                bgMusic = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base class is released last, after this class's own sounds and music.
        super.release();
    }

    public BecaSoundManager(BaseGameActivity activity) {
        super(activity);
    }

    /**
     * Effect sounds load only when the game-sound preference is on, and music only when background
     * music is on. Otherwise the fields stay null and the play, pause and resume calls do nothing.
     */
    public void loadSounds() {
        if (GamePrefs.isSoundGameOn(activity)) {
            // A separate try per file means a missing asset leaves only that one sound null.
            try {
            	scoreSound = SoundFactory.a(activity.l()
                        .getSoundManager(), activity, "sfx/beca/HotStreak.mp3");
                scoreSound.a(0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            	failSound = SoundFactory.a(activity.l()
                        .getSoundManager(), activity, "sfx/beca/Incorrect.mp3");
                failSound.a(1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            	gameOverSound = SoundFactory.a(activity.l().getSoundManager(),
                        activity, "sfx/beca/DiedBeCa.mp3");
                gameOverSound.a(1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (GamePrefs.isBackgroundMusicOn(activity)) {
                bgMusic = MusicFactory.a(activity.l()
                        .getMusicManager(), activity, "sfx/beca/BgSoundBeCa.mp3");
                bgMusic.a(true);
                bgMusic.a(0.2f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A sound that was never loaded is skipped without error.
     */
    public void playSound(SOUND_NAME name) {
        switch (name) {
            case SOUND_FAIL:
                if (failSound != null)
                    failSound.d();
                break;
            case SOUND_SCORE:
                if(scoreSound != null)
                    scoreSound.d();
                break;
            case SOUND_GAMEOVER:
                if(gameOverSound != null)
                    gameOverSound.d();
                break;
        }
    }

    /**
     * Errors from the music player are swallowed so pausing never throws into the caller.
     */
    public void pauseMusic() {
        if (bgMusic != null) {
            try {
                bgMusic.e();
            } catch (Exception e) {
            }
        }
    }

    public void resumeMusic() {
        if (bgMusic != null) {
            try {
                bgMusic.f();
            } catch (Exception e) {
            }
        }
    }
}
