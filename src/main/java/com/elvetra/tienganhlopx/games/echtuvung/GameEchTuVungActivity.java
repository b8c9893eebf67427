/*
 * Runs a timed word-building game. Each round picks a word entry, splits its name into pieces,
 * shuffles them onto up to 16 cards, and the player taps the pieces in answer order. The scene's
 * per-frame update calls updateGame, which waits for the round controller's sequence to finish,
 * then scores each tapped card against the next expected piece and grows the answer row. A
 * completed word sets roundFinished after 1.5 s, and the following frame loads the next word. When
 * time runs out, a result overlay with exit and, outside test mode, replay buttons appears; replay
 * calls restartRound, and finish stores the best score.
 */
package com.elvetra.tienganhlopx.games.echtuvung;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.elvetra.libs.common.StringUtils;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.SequenceScene;
import com.elvetra.tienganhlopx.games.TextButton;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.beca.listeners.ActionListener;
import com.elvetra.tienganhlopx.games.echnghetuvung.EchNgheTuVungResources;
import com.elvetra.tienganhlopx.games.echnghetuvung.EchNgheTuVungSoundManager;
import com.elvetra.tienganhlopx.games.echnghetuvung.objects.ScoreHud;
import com.elvetra.tienganhlopx.games.echnghetuvung.objects.WordCard;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangConfig;
import com.elvetra.tienganhlopx.games.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;

public class GameEchTuVungActivity extends BaseGameActivity {
    // ===========================================================
    // Fields
    private Scene scene;

    /**
     * Permutation of 0..targetWords.size()-1 from shuffleIndices; card i shows
     * targetWords[wordOrder[i]], so cards are shuffled while targetWords keeps answer order.
     */
    private List<Integer> wordOrder;
    private List<String> targetWords; // pieces of the current word, in answer order
    /**
     * Entry of the running round; a space in its name decides how matched pieces are joined, and
     * its correct counter rises when the word is completed.
     */
    private GameWordEntry currentEntry;
    /**
     * The 16 cards built once in onCreateScene and reused every round; the first
     * targetWords.size() hold pieces, the rest are made inactive.
     */
    private List<WordCard> wordButtons;
    /**
     * Meaning of currentEntry, copied into meaningLabel by onCreateScene and refreshWordButtons.
     */
    private String meaningText;
    private org.andengine.entity.text.Text meaningLabel;
    private org.andengine.entity.text.Text scoreLabel;
    private org.andengine.entity.text.Text answerLabel;
    /**
     * Text of the answer row formed so far.
     */
    private String typedAnswer;
    /**
     * Overlay shown behind the result screen.
     */
    private org.andengine.entity.primitive.Rectangle panel;
    private Sprite headerSprite;
    private TextButton replayButton;
    private TextButton exitButton;
    /**
     * Number of pieces matched so far in this round, which is also the index of the next expected
     * piece in targetWords; loadNextWord sets it to 0.
     */
    int matchedCount;
    /**
     * True when a completed word should move on to the next round.
     */
    volatile boolean roundFinished;

    // Resources managers
    private EchNgheTuVungResources gameTextures;
    private EchNgheTuVungSoundManager soundManager;
    /**
     * Set on each play frame that updates a card and cleared once the result screen is built, so
     * showResultButtons runs once per time-out.
     */
    private boolean answered = false;
    /**
     * Alternating flag for the countdown sound: starting true, timeLeft 3 plays it and sets false,
     * 2 plays and sets true, 1 plays and sets false, so each of the last three seconds sounds
     * once.
     */
    private boolean endSoundEnabled = true;

    /**
     * Its finished flag gates play: until it is true, updateGame keeps the cards and meaning
     * hidden and resets the HUD.
     */
    private SequenceScene roundController;
    /**
     * HUD holding the time left and the score; the score is read back through the static
     * ScoreHud.getScore.
     */
    private ScoreHud gameController;
    /**
     * Level passed to playCorrectSound; rises by one per correct piece, capped at 6, and returns
     * to 1 for each new word.
     */
    private int streakLevel = 1;

    /**
     * 800 - toPixelHeight(0.15f) = 800 - 120 = 680; the meaning sits here and the answer row 85 px
     * lower, at 595.
     */
    private final float answerY = 800 - LayoutScaleUtil.toPixelHeight(0.15f);
    /**
     * Words completed in a row without a wrong tap; the third adds 5 seconds and restarts the
     * count.
     */
    int perfectStreak = 0;
    /**
     * Index of the previous entry, handed to pickDifferentEntry; -1 before the first word.
     */
    int lastWordIndex = -1;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        matchedCount = 0;
        wordButtons = new ArrayList<WordCard>();
        wordOrder = new ArrayList<Integer>();
        // Texture and sound managers are only created here; their content is loaded in
        // onCreateResources.
        this.gameTextures = new EchNgheTuVungResources(this, this.getEngine(), this.getVertexBufferObjectManager());
        this.soundManager = new EchNgheTuVungSoundManager(this);
    }

    @Override
    public org.andengine.engine.options.EngineOptions onCreateEngineOptions() {
        // 480×800 camera, the same design size LayoutScaleUtil converts fractions against and that
        // centres entities at (240, 400).
        final org.andengine.engine.camera.Camera camera = new org.andengine.engine.camera.Camera(0.0F, 0.0F, 480.0F, 800.0F);
        final org.andengine.engine.options.EngineOptions engineOptions = new org.andengine.engine.options.EngineOptions(true,
                ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Storing the record here covers every exit button, since each one calls finish.
        this.saveBestScore();

        super.finish();
    }

    private void saveBestScore() {
        // Writes only when the current score beats the stored one: record 12 and score 15 store
        // 15, score 10 leaves 12.
        int recordScore = GamePrefs.getFrogRecord(this);
        if (recordScore < ScoreHud.getScore()) {
            GamePrefs.saveFrogRecord(this, ScoreHud.getScore());
        }
    }

    @Override
    protected void onCreateResources() {
        // Must complete before onCreateScene, which reads the textures and fonts from
        // gameTextures.
        this.gameTextures.loadAll();
        this.soundManager.loadSounds();
    }

    @Override
    public void onDestroyResources() {
        Log.d("Khoa", "GameEchTuVungActivity onDestroyResources");

        this.gameTextures.unloadAll();
        this.soundManager.release();

        // Any exception from the superclass cleanup is caught and ignored after this class has
        // released its own resources.
        try {
            super.onDestroyResources();
        } catch (Exception e) {

        }
    }

    @Override
    protected Scene onCreateScene() {
        // Anonymous scene whose per-frame update first runs the children, then hands the elapsed
        // seconds to updateGame.
        this.scene = new Scene() {
            @Override
            protected void onManagedUpdate(final float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);
                GameEchTuVungActivity.this.updateGame(pSecondsElapsed);
            }
        };

        // Called before the cards exist so targetWords, wordOrder and meaningText are ready for
        // the labelling loop and meaningLabel below.
        loadNextWord();
        final Sprite background = new Sprite(240.0F, 400.0F,
                GameEchTuVungActivity.this.gameTextures.backgroundTexture, this.getVertexBufferObjectManager());
        this.scene.attachChild(background);

        // Header sprite and dark panel are built now but attached only in showResultButtons and
        // detached in restartRound.
        headerSprite = new Sprite(240.0F, 600.0F, gameTextures.endGameBannerTexture,
                getVertexBufferObjectManager());

        panel = new org.andengine.entity.primitive.Rectangle(240.0F, 400.0F, 480.0F, 800.0F, getVertexBufferObjectManager());

        gameController = new ScoreHud(mEngine, this, scene, this, getVertexBufferObjectManager(), gameTextures);
        gameController.show();

        // The HUD starts its countdown from timeRemaining.
        gameController.setTimeLeft(timeRemaining);

        // 16 buttons in four rows of four
        for (int i = 0; i < 16; ++i) {
            if (i < 4) {
                // x = i % 4 * 120 + 50 gives 50, 170, 290, 410 per row; these first rows at y 430,
                // 320, 210, 100 are replaced every play frame by layoutWordButtons.
                this.wordButtons.add(new WordCard(i % 4 * 120 + 50, 430.0F,
                        this.mEngine, this.scene, this, this.getVertexBufferObjectManager(), gameTextures, ""));

            } else if (i >= 4 && i <= 7) {
                this.wordButtons.add(new WordCard(i % 4 * 120 + 50, 320.0F,
                        this.mEngine, this.scene, this, this.getVertexBufferObjectManager(), gameTextures, ""));

            } else if (i >= 8 && i <= 11) {
                this.wordButtons.add(new WordCard(i % 4 * 120 + 50, 210.0F,
                        this.mEngine, this.scene, this, this.getVertexBufferObjectManager(), gameTextures, ""));

            } else {
                this.wordButtons.add(new WordCard(i % 4 * 120 + 50, 100.0F,
                        this.mEngine, this.scene, this, this.getVertexBufferObjectManager(), gameTextures, ""));

            }
            this.wordButtons.get(i).attach();
        }

        // Shuffled labelling: pieces [a, b, c] with wordOrder [2, 0, 1] put c, a, b on cards 0 to
        // 2.
        for (int i = 0; i < targetWords.size(); i++) {
            wordButtons.get(i).setText(targetWords.get(wordOrder.get(i)));
        }

        // Wraps by words within 0.85 × 480 = 408 px, centred, with room for 200 characters.
        meaningLabel = new org.andengine.entity.text.Text(240.0F, this.answerY,
                this.gameTextures.questionFont, "", 200,
                new org.andengine.entity.text.TextOptions(AutoWrap.WORDS,
                        LayoutScaleUtil.toPixelWidth(0.85f),
                        HorizontalAlign.CENTER),
                getVertexBufferObjectManager());

        meaningLabel.setText(meaningText.toString());
        this.scene.attachChild(meaningLabel);

        // The finish listener does nothing; updateGame instead polls roundController.finished
        // every frame.
        roundController = new SequenceScene(mEngine, this.scene, scene, this, getVertexBufferObjectManager(), gameTextures, soundManager);
        this.roundController.reset();
        roundController.startSequence(GameConfig.sequenceStart, GameConfig.sequenceEnd);
        this.roundController.setPosition(GameConfig.sequenceStartX, GameConfig.sequenceStartY);
        this.roundController.setFinishListener(new ActionListener() {
            @Override
            public void onAction() {
            }
        });

        answerLabel = new org.andengine.entity.text.Text(240.0F, this.answerY - 85.0F,
                this.gameTextures.answerFont, "", 200, new org.andengine.entity.text.TextOptions(AutoWrap.WORDS,
                LayoutScaleUtil.toPixelWidth(0.85F), HorizontalAlign.CENTER), getVertexBufferObjectManager());
        this.scene.attachChild(answerLabel);
        typedAnswer = "";
        // Everything starts hidden; updateGame shows the meaning once the sequence has finished
        // and time remains.
        for (WordCard btn : wordButtons) {
            btn.hide();
        }

        meaningLabel.setVisible(false);
        return this.scene;
    }

    /**
     * Refills wordOrder with a random permutation: 0..length-1 go into a support list, and each
     * pass moves a random remaining element into wordOrder; length 0 leaves it empty.
     */
    private void shuffleIndices(int length, List<Integer> wordOrder) {
        final List<Integer> support = new ArrayList<Integer>();
        wordOrder.clear();
        for (int i = 0; i < length; i++) {
            support.add(i);
        }
        while (support.size() > 0) {
            // Math.random() is in [0, 1), so the product truncates to a valid index from 0 to
            // size-1.
            int index = (int) (Math.random() * support.size());
            wordOrder.add(support.get(index));
            support.remove(index);
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void updateGame(float pSecondsElapsed) {
        // While the opening sequence runs, the cards stay hidden and the HUD is reset on each
        // frame, so play only starts afterwards.
        if (roundController.finished == false) {
            for (WordCard btn : wordButtons) {
                btn.hide();
            }
            meaningLabel.setVisible(false);
            gameController.reset(false);
            return;
        }
        gameController.addTime(true, 0);

        // Zero time left switches to the result branch below.
        if (gameController.timeLeft != 0) {

            meaningLabel.setVisible(true);
            // Cards are re-placed each frame at their play rows.
            layoutWordButtons();
            if (roundFinished == false) {
                // update the word buttons and check any that were pressed
                int limit = Math.min(targetWords.size(), wordButtons.size());
                for (int i = 0; i < limit; i++) {
                    wordButtons.get(i).update(pSecondsElapsed, soundManager);
                    answered = true;
                    // A tap counts once: both branches clear resetPending after handling it, and
                    // the matchedCount guard ignores taps made after completion while the 1.5 s
                    // timer is pending.
                    if (wordButtons.get(i).pressed && wordButtons.get(i).resetPending
                            && matchedCount < targetWords.size()) {
                        // Case-insensitive comparison with the next expected piece; when two cards
                        // show the same text, either one matches.
                        if (wordButtons.get(i).getText().equalsIgnoreCase(
                                targetWords.get(matchedCount))) {
                            wordButtons.get(i).blinking = false;
                            matchedCount++;
                            gameController.addScore(1);
                            if (GamePrefs.isSoundGameOn(getApplicationContext())) {
                                this.soundManager.playCorrectSound(streakLevel);
                            }
                            streakLevel++;
                            if (streakLevel >= 6) {
                                streakLevel = 6;

                            }

                            // For a name with a space, each piece is prefixed with a space, so
                            // pieces "good" and "morning" build " good morning"; otherwise pieces
                            // are appended directly.
                            if (currentEntry.getName().contains(" ")) {
                                typedAnswer += " " + wordButtons.get(i).getText();
                            } else {
                                typedAnswer += wordButtons.get(i).getText();
                            }
                            answerLabel.setText(typedAnswer);

                            // if all correctly selected, go to the next round
                            if (matchedCount >= targetWords.size()) {
                                // Word completed: perfectStreak counts completed words and is
                                // cleared by any wrong tap, so the third in a row adds 5 seconds.
                                perfectStreak++;
                                currentEntry.setNum_correct(currentEntry.getNum_correct()
                                        + 1);
                                if (perfectStreak == 3) {
                                    gameController.addTime(true, 5);
                                    perfectStreak = 0;
                                }
                                this.soundManager.playWord(currentEntry);
                                // Delays the next round by 1500 ms on a timer thread;
                                // roundFinished is volatile so the update thread sees the change,
                                // and the timer cancels itself after firing.
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        roundFinished = true;
                                        timer.cancel();

                                    }

                                }, 1500L);
                            }

                            wordButtons.get(i).resetPending = false;
                        } else {
                            // A wrong tap costs a point, ends the perfect run and makes the card
                            // blink until it is matched correctly.
                            perfectStreak = 0;
                            gameController.addScore(-1);
                            this.soundManager.playSound(EchNgheTuVungSoundManager.SOUND_NAME.SOUND_WRONG);
                            wordButtons.get(i).blinking = true;
                            wordButtons.get(i).resetPending = false;
                        }
                    }
                }
                // Cards without a piece stay inactive but are still updated each frame.
                for (int i = targetWords.size(); i < wordButtons.size(); i++) {
                    wordButtons.get(i).setActive(false);
                    wordButtons.get(i).update(pSecondsElapsed, soundManager);
                }

            } else {

                // Next-round step: loadNextWord must precede refreshWordButtons, which reads the
                // new pieces, order and meaning; clearing roundFinished last resumes scoring.
                typedAnswer = "";
                answerLabel.setText(typedAnswer);
                // go to next word
                loadNextWord();

                refreshWordButtons();

                roundFinished = false;
            }
            // Countdown sound for the last three seconds, driven by endSoundEnabled.
            if (gameController.timeLeft == 1) {
                if (endSoundEnabled == true) {
                    this.soundManager.playSound(EchNgheTuVungSoundManager.SOUND_NAME.SOUND_ENDGAME);
                    endSoundEnabled = false;
                }
            }

            if (gameController.timeLeft == 2) {
                if (endSoundEnabled == false) {
                    this.soundManager.playSound(EchNgheTuVungSoundManager.SOUND_NAME.SOUND_ENDGAME);
                    endSoundEnabled = true;
                }
            }
            if (gameController.timeLeft == 3) {
                if (endSoundEnabled == true) {
                    this.soundManager.playSound(EchNgheTuVungSoundManager.SOUND_NAME.SOUND_ENDGAME);
                    endSoundEnabled = false;
                }
            }
        } else {
            // The answered guard builds the result screen once instead of on every frame with zero
            // time left.
            if (answered == true) {
                showResultButtons();
                answered = false;
            }
            // Clearing resetPending drops taps made after time ran out, so they are not scored in
            // a later game.
            for (WordCard btn : wordButtons) {
                btn.hide();
                btn.resetPending = false;
                meaningLabel.setVisible(false);
            }
        }
    }

    /**
     * Stores the record with the same comparison as saveBestScore, then builds and attaches the
     * result overlay.
     */
    public void showResultButtons() {
        int recordScore = GamePrefs.getFrogRecord(this);
        if (recordScore < ScoreHud.getScore()) {
            GamePrefs.saveFrogRecord(this, ScoreHud.getScore());
        }

        // Cards 12 to 15 form the bottom row at y 15, where the replay and exit buttons are placed
        // at y 60; their touch areas come back in restartRound.
        for (int i = 12; i < 16; i++) {
            scene.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) wordButtons.get(i).getTouchArea());
        }

        scoreLabel = new org.andengine.entity.text.Text(240.0F, 400.0F,
                this.gameTextures.exitPauseFont, this.getString(
                GameStrings.gameechtuvung_score, ScoreHud.getScore()), 200,
                new org.andengine.entity.text.TextOptions(AutoWrap.WORDS,
                        LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.CENTER),
                getVertexBufferObjectManager());

        // The replay button restarts on any touch action it receives.
        replayButton = new TextButton(122.0F, 60.0F, 220.0F, 90.0F, gameTextures.wordButtonTexture,
                getVertexBufferObjectManager(), this.gameTextures.scoreFont, 200) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                             float pTouchAreaLocalY) {
                restartRound();

                return true;
            }
        };

        answerLabel.setVisible(false);

        // With forTest the single exit button spans the width and no replay button is attached;
        // this exit acts only on events whose getAction() is 1.
        if (forTest) {
            // One exit button 440 px wide, centred at x 238.
            exitButton = new TextButton(238.0F, 60.0F, 440.0F, 90.0F,
                    gameTextures.wordButtonTexture, getVertexBufferObjectManager(), this.gameTextures.scoreFont, 200) {

                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                              float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                        finish();
                    }
                    return true;
                }
            };
        } else {

            exitButton = new TextButton(355.0F, 60.0F, 220.0F, 90.0F,
                    gameTextures.wordButtonTexture, getVertexBufferObjectManager(), this.gameTextures.scoreFont, 200) {

                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                              float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    finish();
                    return true;
                }

            };
        }
        // Re-arms the countdown sound for the next game.
        endSoundEnabled = true;
        // graphics adding
        this.panel.setColor(org.andengine.util.adt.color.Color.BLACK);
        this.panel.setAlpha(0.0f);
        this.panel.registerEntityModifier(new org.andengine.entity.modifier.AlphaModifier(ThungHangConfig.fadeDuration, 0, 0.50f));
        this.scene.attachChild(this.panel);

        this.scene.attachChild(scoreLabel);

        this.scene.attachChild(headerSprite);

        // The replay button is attached and registered only outside test mode, and restartRound
        // removes it under the same condition.
        if (forTest == false) {
            this.scene.attachChild(replayButton);
            this.scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) replayButton);
            replayButton.setText(this.getString(GameStrings.gamethunghang_replay));
        }
        this.scene.attachChild(exitButton);
        this.scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) exitButton);
        Resources resource = this.getResources();
        exitButton.setText(resource.getString(GameStrings.gamethunghang_exit));
        // The header grows from scale 0 to 0.65 over the same duration as the panel fade.
        headerSprite
                .setScale(0.0f);
        headerSprite.registerEntityModifier(new ScaleModifier(ThungHangConfig.fadeDuration, 0, 0.65f));

    }

    /**
     * Starts a new game from the result screen: re-enables the bottom row, resets the HUD, loads
     * and labels a new word, restarts the sequence so updateGame keeps cards hidden until it ends,
     * and removes the overlay entities.
     */
    final void restartRound() {
        for (int i = 12; i < 16; i++) {
            scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) wordButtons.get(i).getTouchArea());
        }

        gameController.reset(false);
        loadNextWord();
        refreshWordButtons();
        this.roundController.reset();
        roundController.startSequence(GameConfig.sequenceStart, GameConfig.sequenceEnd);
        roundController.setPosition(GameConfig.sequenceStartX, GameConfig.sequenceStartY);

        scene.detachChild(headerSprite);
        scene.detachChild(panel);
        scene.detachChild(scoreLabel);
        scene.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) scoreLabel);
        if (forTest == false) {
            scene.detachChild(replayButton);
            scene.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) replayButton);
        }
        scene.detachChild(exitButton);
        scene.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) exitButton);

        // A fresh answerLabel is attached in place of the one hidden in showResultButtons.
        this.scene.detachChild(answerLabel);
        answerLabel = new org.andengine.entity.text.Text(240.0F, this.answerY - 85.0F,
                this.gameTextures.answerFont, "", 200, new org.andengine.entity.text.TextOptions(AutoWrap.WORDS,
                LayoutScaleUtil.toPixelWidth(0.85F), HorizontalAlign.CENTER), getVertexBufferObjectManager());
        this.scene.attachChild(answerLabel);

        // Empties the answer row text for the new game.
        typedAnswer = "";

    }

    // =========================================================
    // Word management
    // =========================================================

    /**
     * Picks the next word entry and prepares its shuffled pieces, meaning and sound.
     */
    private void loadNextWord() {

        // Resets the per-word counters before choosing a new entry.
        matchedCount = 0;
        streakLevel = 1;

        // pickDifferentEntry receives the previous index so the choice can differ from the last
        // word.
        int targetIndex = RandomUtils.pickDifferentEntry(lastWordIndex, this.entries);
        lastWordIndex = targetIndex;

        currentEntry = entries.get(targetIndex);
        // Audio for the word is requested by its name before the word is played below.
        this.downloadAudio(currentEntry.getName());
        targetWords = StringUtils.splitWords(entries.get(targetIndex).getName());

        meaningText = entries.get(targetIndex).getMeanForGame(this);
        // Shuffled after targetWords is set, because the permutation length is the piece count.
        shuffleIndices(targetWords.size(), wordOrder);
        this.soundManager.playWordFor(entries.get(targetIndex), this);
        soundManager.loadRandomCorrectSound(this);

    }

    private void layoutWordButtons() {
        // Returns early on a null or empty list; otherwise indices 0 to 15 are placed.
        if (wordButtons == null || wordButtons.size() == 0)
            return;

        int yButton;
        for (int i = 0; i < 16; ++i) {
            if (i < 4) {
                // Play rows are 140 px apart: 435, 295, 155 and 15.
                yButton = 435;

            } else if (i >= 4 && i <= 7) {
                yButton = 295;

            } else if (i >= 8 && i <= 11) {
                yButton = 155;

            } else {
                yButton = 15;
            }
            int xButton = i % 4 * 120 + 50;
            wordButtons.get(i).setPosition(xButton, yButton);
        }
    }

    /**
     * Refreshes the meaning text and button labels for the current word; unused buttons are hidden.
     */
    private void refreshWordButtons() {
        // An exception while setting the meaning text is ignored, so the card labels below are
        // still refreshed.
        try {
            this.meaningLabel.setText(this.meaningText.toString());
        } catch (Exception e) {
        }
        // Each piece card is reset and relabelled through wordOrder; the size check stops at the
        // 16 cards.
        for (int i = 0; i < targetWords.size(); i++) {
            if (i < wordButtons.size()) {
                wordButtons.get(i).reset();
                wordButtons.get(i).setText(targetWords.get(wordOrder.get(i)));
            }
        }

        // The remaining cards are reset and made inactive, so no stale piece from the last word
        // stays tappable.
        for (int i = targetWords.size(); i < wordButtons.size(); i++) {
            if (i < wordButtons.size()) {
                wordButtons.get(i).reset();
                wordButtons.get(i).setActive(false);
            }
        }
    }

}
