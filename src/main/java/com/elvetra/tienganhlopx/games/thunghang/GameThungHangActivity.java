/*
 * Runs a game in which word rounds spawn on a timer and the player taps them, losing a life for
 * each round missed. onCreate resets the static difficulty in ThungHangConfig and creates the
 * asset loader, the sound manager and the round list. onCreateScene builds the board, an intro
 * sequence, the HUD, the hint text and the spawn timer. It also overrides the scene's update so
 * updateGame runs every frame. updateGame waits for the intro, then updates each round and applies
 * scoring and difficulty changes, ending with a game-over screen whose buttons call resetGame or
 * finish.
 */
package com.elvetra.tienganhlopx.games.thunghang;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.SequenceScene;
import com.elvetra.tienganhlopx.games.TextButton;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangSoundManager.SOUND_NAME;
import com.elvetra.tienganhlopx.games.thunghang.entities.GameHud;
import com.elvetra.tienganhlopx.games.thunghang.entities.WordRound;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * Activity hosting the ThungHang game.
 */
public class GameThungHangActivity extends BaseGameActivity {

    /**
     * Rounds currently in play; updateGame removes each one once its roundOver is set.
     */
    List<WordRound> words;

    /**
     * The lane positions from ThungHangConfig, passed to every new WordRound.
     */
    int[] wordIds;

    ThungHangAssets gameLogic;
    org.andengine.engine.handler.timer.TimerHandler spawnTimer;
    GameThungHangActivity activity;

    private org.andengine.entity.primitive.Rectangle overlay;
    private org.andengine.entity.text.Text scoreText;
    private Sprite banner;
    private TextButton replayButton;
    private TextButton exitButton;
    private GameHud scoreKeeper;
    private org.andengine.entity.text.Text hintText;
    GameWordEntry currentWord;

    SequenceScene rhinoBoard;
    org.andengine.entity.scene.Scene scene;

    /**
     * Set when the last life is lost; the game-over screen waits until every remaining round has
     * left the list.
     */
    boolean pendingGameOver = false;
    boolean resultsShown = false;

    /**
     * correctStreak counts consecutive correct taps and returns to 0 on a miss or after a bonus
     * life.
     */
    int lives = ThungHangConfig.startCount;
    int correctStreak = 0;
    ThungHangSoundManager soundManager;


    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);


        // The difficulty values in ThungHangConfig are static, so they are reset here or a
        // previous game's speeds would carry over.
        ThungHangConfig.resetDifficulty();

        activity = GameThungHangActivity.this;
        gameLogic = new ThungHangAssets(activity, getEngine(), getVertexBufferObjectManager());

        words = new ArrayList<WordRound>();
        wordIds = ThungHangConfig.lanePositions;

        soundManager = new ThungHangSoundManager(activity);
    }

    @Override
    public org.andengine.engine.options.EngineOptions onCreateEngineOptions() {

        // A fixed 480 by 800 portrait camera; every coordinate in this class is in that space.
        org.andengine.engine.camera.Camera cam = new org.andengine.engine.camera.Camera(0.0F, 0.0F, 480.0F, 800.0F);

        org.andengine.engine.options.EngineOptions engineOptions = new org.andengine.engine.options.EngineOptions(true,
                ScreenOrientation.PORTRAIT_FIXED, new org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy(),
                cam);

        engineOptions.getAudioOptions().setNeedsSound(true);

        engineOptions.getAudioOptions().setNeedsMusic(true);

        return engineOptions;
    }


    @Override
    public void finish() {
        // Saving before super.finish stores the record on every exit that goes through finish,
        // including the exit button.
        saveBestScore();
        super.finish();
    }

    private void saveBestScore() {
        if (scoreKeeper == null) return;
        // The record is overwritten only when the current score is strictly higher.
        if (GamePrefs.getPandaRecord(activity) < scoreKeeper.score) {
            GamePrefs.savePandaRecord(activity, scoreKeeper.score);
        }
    }

    @Override
    protected void onCreateResources() {
        gameLogic.load();
        soundManager.loadSounds();
    }

    @Override
    public void onDestroyResources() {
        Log.d("Quill", "GameThungHangActivity onDestroyResources");

        gameLogic.release();

        soundManager.release();

        try {
            super.onDestroyResources();
        } catch (Exception ex) {
        }
    }

    @Override
    protected org.andengine.entity.scene.Scene onCreateScene() {

        // Children update first, then updateGame runs with the same elapsed time, once per frame.
        scene = new org.andengine.entity.scene.Scene() {
            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);

                updateGame(pSecondsElapsed);
            }
        };


        soundManager.pauseMusic();

        // Add the board
        Sprite boardSprite = new Sprite(
                240.0F, 400.0F,
                gameLogic.backgroundTexture, getVertexBufferObjectManager());

        scene.attachChild(boardSprite);
        banner = new Sprite(
                240.0F, 600.0F,
                gameLogic.endGameBannerTexture, getVertexBufferObjectManager());


        // updateGame and the spawn timer both wait on this sequence, through its finished flag and
        // its step count.
        rhinoBoard = new SequenceScene(mEngine, scene, scene, activity, getVertexBufferObjectManager(), gameLogic, soundManager);
        rhinoBoard.onStart();
        rhinoBoard.startSequence(GameConfig.sequenceStart, GameConfig.sequenceEnd);

        scoreKeeper = new GameHud(mEngine, scene, activity, getVertexBufferObjectManager(), gameLogic, this);
        scoreKeeper.attachToScene();


        // The full-screen rectangle is created here but attached only by showGameOver.
        overlay = new org.andengine.entity.primitive.Rectangle(
                240.0F,
                400.0F,
                480.0F,
                800.0F, getVertexBufferObjectManager());

        hintText = new org.andengine.entity.text.Text(
                240.0F,
                600.0F,
                gameLogic.helpFont,
                getString(GameStrings.gamethunghang_huongdan),
                200, new org.andengine.entity.text.TextOptions(AutoWrap.WORDS,
                ThungHangConfig.toPixels(0.85f),
                HorizontalAlign.CENTER),
                getVertexBufferObjectManager());


        scene.attachChild(hintText);

        // Registered last, so rhinoBoard and scoreKeeper already exist when its callback first
        // runs.
        startSpawning(scene);

        return scene;
    }

    /**
     * Called by the replay button. It restores difficulty, restarts the intro, clears the rounds
     * and restores lives and spawn interval. It then removes the game-over entities and their
     * touch areas.
     */
    final void resetGame() {


        ThungHangConfig.resetDifficulty();

        rhinoBoard.onStart();
        rhinoBoard.hideSprites();
        rhinoBoard.reset();
        rhinoBoard.startSequence(GameConfig.sequenceStart, GameConfig.sequenceEnd);

        words.removeAll(words);

        lives = ThungHangConfig.startCount;
        // Applies maxStep, read after resetDifficulty, as the spawn interval.
        spawnTimer.setTimerSeconds(ThungHangConfig.maxStep);
        scoreKeeper.setCount(lives);
        // incrementScore() brings the score back to 0
        scoreKeeper.score = -1;
        scoreKeeper.incrementScore();

        scene.detachChild(banner);
        scene.detachChild(overlay);
        scene.detachChild(scoreText);
        scene.detachChild(replayButton);
        scene.detachChild(exitButton);


        // Without this, the detached buttons would still receive touches.
        scene.unregisterTouchArea((ITouchArea) replayButton);
        scene.unregisterTouchArea((ITouchArea) exitButton);

    }


    private void updateGame(float pSecondsElapsed) {

        // Until the intro has finished, the hint stays visible and no round is updated.
        if (!rhinoBoard.finished) return;

        hintText.setVisible(false);

        // At zero lives, rounds are deactivated and updated each frame until they report
        // roundOver. Once the list is empty, showGameOver runs a single time because
        // pendingGameOver is then cleared.
        if (lives == 0) {
            if (!resultsShown) {
                resultsShown = true;
            }
            // Remove all rounds before showing the results
            if (words.size() != 0) {

                // index-- after a removal keeps the loop from skipping the element that shifts
                // into the freed slot.
                for (int index = 0; index < words.size(); index++) {
                    words.get(index).setActive(false);
                    words.get(index).update();

                    if (words.get(index).roundOver) {
                        words.remove(index--);
                    }
                }
            } else if (pendingGameOver) {
                showGameOver();
                pendingGameOver = false;
            }
        }
        else if (words.size() != 0) {
            for (int index = 0; index < words.size(); index++) {
                words.get(index).update();

                if (words.get(index).tapped) {

                    scoreKeeper.incrementScore();

                    // Increase difficulty, within limits
                    spawnTimer.setTimerSeconds((spawnTimer.getTimerSeconds() * 0.97f) < 0.4f
                            ? (0.4f)
                            : (spawnTimer.getTimerSeconds() * 0.97f)
                    );

                    // Each correct answer raises the drop speed by 4%, up to 200: 1.5 → 1.56 → 1.6224.
                    ThungHangConfig.dropSpeed = (ThungHangConfig.dropSpeed * 1.04f) > 200f
                            ? (200f) : (ThungHangConfig.dropSpeed * 1.04f);

                    currentWord = words.get(index).getCurrentWord();
                    // The entry's correct count is raised on the word record itself.
                    currentWord.setNum_correct(currentWord.getNum_correct() + 1);

                    correctStreak++;

                    // Ten correct answers in a row earn an extra life
                    if (correctStreak == 10) {
                        lives++;
                        correctStreak = 0;
                    }

                    soundManager.playSound(SOUND_NAME.SOUND_CLICK);

                    // Clearing the flag makes one tap score only once.
                    words.get(index).tapped = false;
                }
                if (words.get(index).roundOver) {

                    if (words.get(index).missed) {

                        // The guard keeps lives from going below zero.
                        if (lives > 0) lives--;

                        // The current interval is copied into maxStep, decaySpeeds works from it,
                        // and the resulting maxStep becomes the new interval.
                        ThungHangConfig.maxStep = spawnTimer.getTimerSeconds();
                        ThungHangConfig.decaySpeeds();

                        spawnTimer.setTimerSeconds(ThungHangConfig.maxStep);

                        correctStreak = 0;

                        // The game-over sound plays only when lives first reach zero, because
                        // later misses no longer lower lives and pendingGameOver is already set.
                        if (lives == 0 && !pendingGameOver) {
                            pendingGameOver = true;
                            soundManager.playSound(SOUND_NAME.SOUND_GAMEOVER);
                        }
                    }

                    words.remove(index--);
                }

                // Runs after each round, so a bonus life or a lost life shows in the HUD the same
                // frame.
                scoreKeeper.setCount(lives);
            }
        }
    }

    public void startSpawning(org.andengine.entity.scene.Scene scene) {

        spawnTimer = new org.andengine.engine.handler.timer.TimerHandler(ThungHangConfig.maxStep,
                true, new org.andengine.engine.handler.timer.ITimerCallback() {
            @Override
            public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timer) {

                // No round spawns until the intro sequence reaches step 8; the timer keeps ticking
                // meanwhile.
                if (rhinoBoard.step < 8) return;

                // Spawning stops at zero lives so the wind-down in updateGame can empty the list.
                if (lives != 0) {

                    WordRound wordRound = new WordRound(
                            mEngine,
                            soundManager,
                            GameThungHangActivity.this.scene, activity, getVertexBufferObjectManager(), gameLogic,
                            wordIds,
                            entries);

                    wordRound.attach();

                    words.add(wordRound);

                    // Re-sorts by z-index so the new round's entities draw in their layer.
                    scene.sortChildren();
                }
            }
        });

        scene.registerUpdateHandler(spawnTimer);
    }

    /**
     * Each call builds a new score text and new buttons. It fades the overlay to 50% black and
     * grows the banner to 0.65 scale. Attach order sets draw order, so later entities draw on top.
     */
    public void showGameOver() {

        if (GamePrefs.getPandaRecord(activity) < scoreKeeper.score) {
            GamePrefs.savePandaRecord(activity, scoreKeeper.score);
        }

        scoreText = new org.andengine.entity.text.Text(
                240.0F,
                400.0F,
                gameLogic.scoreFont,
                getString(GameStrings.gamethunghang_score, scoreKeeper.score),
                200, new org.andengine.entity.text.TextOptions(AutoWrap.WORDS,
                LayoutScaleUtil.toPixelWidth(0.85f),
                HorizontalAlign.CENTER),
                getVertexBufferObjectManager());

        // Any touch on this button calls resetGame and is consumed.
        replayButton = new TextButton(
                122.0F,
                60.0F,
                220, 90, gameLogic.wordButtonTexture,
                getVertexBufferObjectManager(), gameLogic.scoreFont, 200) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent,
                             float pTouchAreaLocalX,
                             float pTouchAreaLocalY) {

                resetGame();
                return true;
            }
        };

        exitButton = new TextButton(
                355.0F,
                60.0F,
                220, 90, gameLogic.wordButtonTexture,

                getVertexBufferObjectManager(), gameLogic.scoreFont, 200) {
            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent,
                             float pTouchAreaLocalX,
                             float pTouchAreaLocalY) {

                GameThungHangActivity.this.finish();
                return true;
            }
        };

        resultsShown = false;


        overlay.setColor(org.andengine.util.adt.color.Color.BLACK);
        overlay.setAlpha(0);
        overlay
                .registerEntityModifier(new org.andengine.entity.modifier.AlphaModifier(ThungHangConfig.fadeDuration,
                        0, 0.5f));
        scene.attachChild(overlay);
        scene.attachChild(scoreText);
        scene.attachChild(banner);

        scene.attachChild(replayButton);
        scene.registerTouchArea((ITouchArea) replayButton);
        scene.attachChild(exitButton);
        scene.registerTouchArea((ITouchArea) exitButton);

        Resources res = activity.getResources();


        replayButton.setText(res.getString(
                GameStrings.gamethunghang_replay));

        exitButton.setText(res.getString(
                GameStrings.gamethunghang_exit));


        // Starting at scale 0 makes the banner grow from nothing over fadeDuration.
        banner.setScale(0);
        banner.registerEntityModifier(new ScaleModifier(ThungHangConfig.fadeDuration
                , 0, 0.65f));
    }


}
