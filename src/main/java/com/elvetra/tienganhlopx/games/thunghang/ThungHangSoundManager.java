package com.elvetra.tienganhlopx.games.thunghang;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameSounds;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import org.andengine.audio.sound.a;

/**
 * Loads only the sounds and music enabled in preferences. Anything disabled or failing to load
 * stays null, and every play call checks for null.
 */
public class ThungHangSoundManager extends GameSounds {


    public a correctSound3, bombSound, clickSound, gameOverSound;
    public org.andengine.audio.music.a bgMusic;


    public ThungHangSoundManager(BaseGameActivity gameActivity) {

        super(gameActivity);
    }


    public void loadSounds() {
        try {

            // Preferences are read only at load time. A later change takes effect only on the next
            // loadSounds.
            if (GamePrefs.isSoundGameOn(activity)) {

                correctSound3 = org.andengine.audio.sound.b.a(
                        activity.l().getSoundManager(),
                        activity,
                        "sfx/thunghang/Correct.mp3");


                correctSound3.a(0.5f);


                bombSound = org.andengine.audio.sound.b.a(activity.l().getSoundManager(),
                        activity, "sfx/thunghang/Explosion.mp3");

                bombSound.a(0.3f);

                clickSound = org.andengine.audio.sound.b.a(activity.l().getSoundManager(),
                        activity, "sfx/thunghang/RhinoLandsSafely.mp3");

                clickSound.a(0.7f);


                gameOverSound = org.andengine.audio.sound.b.a(activity.l().getSoundManager(),
                        activity, "sfx/thunghang/GameOver.mp3");

                gameOverSound.a(0.5f);

            }

            if (GamePrefs.isBackgroundMusicOn(activity)) {

                bgMusic = org.andengine.audio.music.b.a(activity.l().getMusicManager(),
                        activity, "sfx/thunghang/BgSound.mp3");

                bgMusic.a(true);
                bgMusic.a(0.5f);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Each release has its own try, so one failure does not skip the rest. Fields are nulled
     * afterwards, which makes a second release a no-op.
     */
    @Override
    public void release() {

        try {
            if (correctSound3 != null) {
                correctSound3.h();
                correctSound3 = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (bombSound != null) {
                bombSound.h();
                bombSound = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (clickSound != null) {
                clickSound.h();
                clickSound = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (correctSound3 != null) {
                correctSound3.h();
                correctSound3 = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (gameOverSound != null) {
                gameOverSound.h();
                gameOverSound = null;
            }
        } catch (Exception ex) {
        }

        try {
            if (bgMusic != null) {
                bgMusic.h();
                bgMusic = null;
            }
        } catch (Exception ex) {
        }


        super.release();

    }

    /**
     * SOUND_WRONG has no case and plays nothing.
     */
    public void playSound(SOUND_NAME soundName) {
        switch (soundName) {
            case SOUND_CORRECT:
                if (correctSound3 != null) correctSound3.d();
                break;
            case SOUND_GO:
                // SOUND_GO is handled by the inherited playStartSound, not by a field of this
                // class.
                playStartSound();
                break;
            case SOUND_GAMEOVER:
                if (gameOverSound != null) gameOverSound.d();
                break;

            case SOUND_BOMB:
                if (bombSound != null) {
                    bombSound.a(false);
                    bombSound.d();
                }
                break;
            case SOUND_CLICK:
                if (clickSound != null) clickSound.d();
                break;
        }

    }

    /**
     * Does nothing when music is off in preferences or failed to load.
     */
    public void pauseMusic() {
        if (bgMusic != null) {
            bgMusic.d();
        }
    }

    public static enum SOUND_NAME {
        SOUND_WRONG,
        SOUND_CORRECT,
        SOUND_GAMEOVER,
        SOUND_BOMB,
        SOUND_GO,
        SOUND_CLICK
    }
}
