/*
 * Runs a timed word-ordering game on a 480x800 portrait AndEngine scene. Each vocabulary entry's
 * name is split into words, shown shuffled on a 4x4 grid of tiles, and the player must tap them in
 * their original order. onCreateScene builds the scene and the tiles, then hides them until the
 * intro hop finishes. After that, the per-frame onUpdate checks taps and feeds batches and entries
 * through loadWords and refreshCells, which share words, shuffledIndexes, pendingWords, extraWords
 * and correctCount. Timer threads signal the frame loop only through the volatile flags
 * wordFinished, readyRound and nextScheduled. When the countdown reaches zero, a result overlay
 * saves the best score and offers replay or exit.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.common.StringUtils;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.TextButton;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.align.HorizontalAlign;

public class NewFrogActivity extends BaseGameActivity {

    private static final String TAG = NewFrogActivity.class.getSimpleName();

    private org.andengine.entity.scene.Scene scene;

    private ResourceManager assets;
    private SoundManager sounds;
    private NewFrogScene frogGame;

    private org.andengine.entity.sprite.Sprite frogSprite;
    private org.andengine.entity.primitive.Rectangle background;
    private Text scoreText;

    private TextButton replayButton;
    private TextButton exitButton;

    /**
     * Set to true on every frame in which active tiles are updated, so the result screen opens
     * once per timeout and not on every following frame.
     */
    private boolean hasProgress = false;
    /**
     * Toggles as the last three seconds sound, so each of seconds 3, 2 and 1 plays the end-game
     * sound once; it is reset to true when the result screen opens.
     */
    private boolean endgameSoundOn = true;

    /**
     * The current batch in the entry's original order; the next expected tap is
     * words.get(correctCount).
     */
    private List<String> words;
    /**
     * A permutation of 0..words.size()-1 mapping tile slot i to the word it shows, so tiles appear
     * shuffled while answers are checked in order.
     */
    private List<Integer> shuffledIndexes;
    private List<WordTile> cells;
    /**
     * Up to 16 words beyond pendingWords, promoted into pendingWords when the next batch loads.
     */
    private List<String> extraWords;
    private List<String> pendingWords;

    /**
     * Combo level passed to the correct-answer sound, from 1 to 6; it resets with each batch.
     */
    private int comboLevel = 1;
    int correctCount;

    private String meaning;
    private String word;
    /**
     * Set once the word audio has been started for the current entry, so the non-NewFrog mode
     * plays it once and not on every frame.
     */
    volatile boolean nextScheduled = false;
    GameWordEntry currentEntry;
    GameWordEntry nextEntry;
    /**
     * Vertical position of the meaning text, measured down from the camera's top edge at 800; the
     * answer line sits 125 units below it.
     */
    private final float meaningY = 800 - GameDimens.toPixelHeight(0.15f);
    int streakCount = 0;
    private Text meaningText;
    /**
     * Starts at -1 so the first loadWords(false) lands on entry 0.
     */
    int wordIndex = -1;
    private Text answerText;
    private String typedAnswer;
    MediaPlayer player;
    String soundFileName = "";
    String soundFolderName = "";
    boolean isNewFrog = true;
    /**
     * Written by timer threads and read by the frame loop; when true, the next frame clears the
     * answer and loads the next entry.
     */
    volatile boolean wordFinished;
    private FrogHopScene wordController;
    private TapButton hintController;
    String language="en";
    private Timer pauseTimer;
    /**
     * Incremented for every new entry, so a batch timer scheduled for an earlier entry can no
     * longer match it.
     */
    private int batchRound;
    /**
     * Set by the batch timer to the round it was scheduled in, and -1 when no batch is waiting.
     */
    private volatile int readyRound = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundFileName = getIntent().getStringExtra("EXTRA_FILE_SOUND_NAME");
        soundFolderName = getIntent().getStringExtra("EXTRA_FOLDER_SOUND_NAME");
        correctCount = 0;
        cells = new ArrayList<WordTile>();
        shuffledIndexes = new ArrayList<Integer>();
        assets = new ResourceManager(this, this.getEngine(), this.getVertexBufferObjectManager());
        sounds = new SoundManager(this);
        isNewFrog = getIntent().getBooleanExtra("IS_GAME_NEW_FROG1", true);
        language= AppPrefs.getCodeLanguage(this);
        // The optional audio file holding every entry's clip; entries index into it by start and
        // end time in milliseconds.
        File playFile = StorageUtils.findFile(this, soundFolderName, soundFileName);
        if (playFile!=null){
            try {
                player = new MediaPlayer();
                player.setDataSource(playFile.getAbsolutePath());
                player.prepare();
                player.setVolume(1f, 1f);
                player.setLooping(false);
                // Starting and then pausing at once leaves the player prepared, so the later
                // seekTo and start in playWordAudio can resume it.
                player.start();
                player.pause();
            } catch (Exception e) {
                AppLog.logDebug(TAG, e.toString());
            }
        }
    }

    @Override
    public org.andengine.engine.options.EngineOptions onCreateEngineOptions() {
        // Fixed 480x800 world units; all hard-coded positions in this class assume these bounds,
        // scaled to the screen by FillResolutionPolicy.
        final org.andengine.engine.camera.Camera camera = new org.andengine.engine.camera.Camera(0, 0, 480, 800);
        final org.andengine.engine.options.EngineOptions engineOptions = new org.andengine.engine.options.EngineOptions(true,
                ScreenOrientation.PORTRAIT_FIXED, new org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy(), camera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    /**
     * Writes the record only when the current score beats the stored one, and does nothing before
     * the game scene exists.
     */
    private void saveBestScore(){
        final int bestScore = GamePrefs.getFrogRecord(this);
        if (frogGame!=null) {
            if (bestScore < frogGame.score) {
                GamePrefs.saveFrogRecord(this, frogGame.score);
            }
        }
    }

    @Override
    protected void onCreateResources() {
        this.assets.loadAll();
        this.sounds.loadSounds();
    }

    @Override
    public void onDestroyResources() {
        Log.d("GameDebug", "GameEchTuVungActivity onDestroyResources");
        this.assets.unload();
        this.sounds.release();
        try {
            super.onDestroyResources();
        } catch (Exception e) {
        }
    }

    @Override
    protected org.andengine.entity.scene.Scene onCreateScene() {
        // The anonymous scene forwards every engine tick to onUpdate, which makes onUpdate the
        // game loop.
        scene = new org.andengine.entity.scene.Scene() {
            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);
                onUpdate(pSecondsElapsed);
            }
        };

        // Loads the first entry before tiles and text are built, because both read words,
        // shuffledIndexes and meaning.
        loadWords(false);
        updateLayoutSize();
        org.andengine.entity.sprite.Sprite backgroundSprite = new org.andengine.entity.sprite.Sprite(240.0F, 400.0F,
                this.assets.backgroundTexture, this.getVertexBufferObjectManager());
        scene.attachChild(backgroundSprite);

        frogSprite = new org.andengine.entity.sprite.Sprite(240.0F, 600.0F, this.assets.endGameBannerTexture, this.getVertexBufferObjectManager());
        background = new org.andengine.entity.primitive.Rectangle(240.0F, 400.0F, 480.0F, 800.0F, this.getVertexBufferObjectManager());
        frogGame = new NewFrogScene(mEngine, scene, this, this.getVertexBufferObjectManager(), this.assets);
        frogGame.attachChildren();

        if (!isNewFrog){
            hintController=new TapButton(mEngine,this,scene,getVertexBufferObjectManager(),assets);
            hintController.attach();
            hintController.setTapListener(new TapListener() {
                @Override
                public void onTap() {
                    playWordAudio();
                    nextScheduled=true;
                }
            });
        }
        // Builds a 4x4 grid of 16 tiles, with columns at x 50, 170, 290 and 410 and rows from 430
        // down to 100; layoutCells later repositions them on every frame.
        for (int i = 0; i < 16; i++) {
            float yPos;
            if (i < 4) {
                yPos = 430.0F;
            } else if (i >= 4 && i <= 7) {
                yPos = 320.0F;
            } else if (i >= 8 && i <= 11) {
                yPos = 210.0F;
            } else {
                yPos = 100.0F;
            }
            cells.add(new WordTile(
                    i % 4 * 120 + 50,
                    yPos,
                    this.mEngine, this.scene, this, this.getVertexBufferObjectManager(), this.assets, ""));
            cells.get(i).attachToScene();
        }
        // Only the first words.size() tiles get a word; slot 0 shows
        // words.get(shuffledIndexes.get(0)).
        for (int i = 0; i < words.size(); i++) {
            cells.get(i).setWord(words.get(shuffledIndexes.get(i)));
        }
        meaningText = new Text(240.0F, meaningY, this.assets.questionFont, "",
                200, new org.andengine.entity.text.TextOptions(
                AutoWrap.WORDS, GameDimens.toPixelWidth(0.85f), HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        meaningText.setText(AdUtils.rtlText(this, meaning.toString()));
        scene.attachChild(meaningText);
        wordController=new FrogHopScene(mEngine,scene,scene,this,getVertexBufferObjectManager(),assets,sounds);
        wordController.dispose();
        wordController.startHop(GameConfig.sequenceStart, GameConfig.sequenceEnd);
        answerText = new Text(240.0F, meaningY-125, this.assets.answerFont, "",
                200, new org.andengine.entity.text.TextOptions(
                AutoWrap.WORDS, GameDimens.toPixelWidth(0.85f), HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        scene.attachChild(answerText);
        typedAnswer="";
        // Everything stays hidden until the intro hop reports finished, at which point onUpdate
        // reveals the grid.
        for (WordTile cell : cells) {
            cell.hide();
        }
        meaningText.setVisible(false);
        if (hintController!=null){
            hintController.disable();
        }
        return scene;
    }

    private void updateLayoutSize() {
        if (entries != null && entries.size() > 0) {
            // Picks a letter font size from the word counts of the meanings. Any meaning with more
            // than 28 words sets 17 and stops the loop. Otherwise each entry overwrites the size,
            // so the last entry decides: meanings of 20 and then 5 words end at 19.
            int size = 16;
            for (int i = 0; i < entries.size(); i++) {
                List<String> words = StringUtils.splitWords(entries.get(i).getMean());
                if (words.size() > 28) {
                    size = 17;
                    break;
                } else if (words.size() > 16) {
                    size = 18;
                } else {
                    size = 19;
                }
            }
            this.assets.setLetterFontSize(size);
            this.assets.loadFonts();
        }
    }

    /**
     * Draws without replacement from 0..max-1, giving a random permutation; for max 3 it might
     * produce [2,0,1], and for max 0 the result is empty.
     */
    private void shuffleIndexes(int max, List<Integer> result) {
        List<Integer> randomIndexes = new ArrayList<Integer>();
        result.clear();
        for (int i = 0; i < max; i++) {
            randomIndexes.add(i);
        }

        while (randomIndexes.size() > 0) {
            int randIndex = (int) (Math.random() * randomIndexes.size());
            result.add(randomIndexes.get(randIndex));
            randomIndexes.remove(randIndex);
        }
    }

    private void onUpdate(float pSecondsElapsed) {
        // Until the intro hop finishes, the else branch keeps tiles hidden, the hint disabled and
        // the game reset on every frame.
        if (wordController.finished){
            frogGame.addSeconds(true, 0);
            if (frogGame.secondsLeft != 0) {

                if (hintController!=null){
                    hintController.enable();
                }

                if (isNewFrog){
                    meaningText.setVisible(true);
                }

                // Repositions all 16 tiles on every frame while time remains.
                layoutCells(word.contains(" "));
                if (!wordFinished) {
                    // The batch timer in onWordCorrect sets readyRound; matching batchRound
                    // confirms the timer still belongs to the current entry before the next batch
                    // replaces the tiles.
                    if (readyRound == batchRound) {
                        readyRound = -1;
                        loadWords(true);
                        refreshCells();
                    }
                    // In the non-NewFrog mode the audio is the prompt, so it plays once before the
                    // player starts tapping.
                    if(!nextScheduled) {
                        if (!isNewFrog) {
                            playWordAudio();
                            nextScheduled=true;
                        }
                    }
                    for (int i = 0; i < words.size(); i++) {
                        cells.get(i).update(pSecondsElapsed, sounds);
                        hasProgress = true;
                        // A tap counts only while the tile is idle and words remain; both branches
                        // clear idle, so one tap is judged once.
                        if (cells.get(i).tapped && cells.get(i).idle && correctCount < words.size()) {
                            if (cells.get(i).getWord().equalsIgnoreCase(words.get(correctCount))) {
                                onWordCorrect(i);
                            } else {
                                streakCount = 0;
                                sounds.play(SoundManager.SOUND_NAME.SOUND_WRONG);
                                // A wrong tap breaks the streak and sets the tile animating, where
                                // a correct tap clears that flag.
                                cells.get(i).animating = true;
                                cells.get(i).idle = false;
                            }
                        }
                    }

                    // Tiles with no word this batch keep updating but are stopped.
                    for (int i = words.size(); i < cells.size(); i++) {
                        cells.get(i).setRunning(false);
                        cells.get(i).update(pSecondsElapsed, sounds);
                    }
                } else {
                    // The entry is done: the answer line is cleared, the next entry is loaded, and
                    // the flag is lowered so play resumes on the next frame.
                    typedAnswer="";
                    answerText.setText(typedAnswer);
                    if (!isNewFrog) {
                        meaningText.setVisible(false);
                    }
                    loadWords(false);
                    refreshCells();
                    wordFinished = false;
                }
                playEndgameSound();

            } else {
                // Time is up: the result screen opens once, then every tile is hidden and left
                // non-idle so no further taps are judged.
                if (hasProgress) {
                    showResultScreen();
                    hasProgress = false;
                }
                for (WordTile cell : cells) {
                    cell.hide();
                    cell.idle = false;
                    meaningText.setVisible(false);
                }
                if (!isNewFrog) {
                    meaningText.setVisible(false);
                }
            }
        } else {
            for (WordTile cell : cells) {
                cell.hide();
            }
            if (hintController!=null){
                hintController.disable();
            }
            meaningText.setVisible(false);
            frogGame.reset(false);
        }
    }

    /**
     * Handles a correct tap on tile i. It advances correctCount, plays the combo sound and appends
     * the word to the answer line. When the batch is complete it either schedules the next batch
     * or finishes the entry.
     */
    private void onWordCorrect(int i) {
        cells.get(i).animating = false;
        correctCount++;

        if (GamePrefs.isSoundGameOn(getApplicationContext()))
            sounds.playCorrect(comboLevel);

        // The combo rises by one per correct tap and is capped at 6, so the sixth and later taps
        // in a batch all use level 6.
        comboLevel++;
        if (comboLevel >= 6) {
            comboLevel = 6;
        }

        // Multi-word names are rebuilt with spaces; other names are joined with no separator.
        if (currentEntry.getName().contains(" ")){
            typedAnswer+=" "+cells.get(i).getWord();
        }else{
            typedAnswer+=cells.get(i).getWord();
        }
        answerText.setText(typedAnswer);

        if (correctCount >= words.size()) {
            streakCount++;
            // Every third completed batch in a row without a wrong tap adds five seconds, then the
            // count starts over.
            if (streakCount == 3) {
                frogGame.addSeconds(true, 5);

                streakCount = 0;
            }
            frogGame.incrementScore();
            if (pendingWords != null && pendingWords.size() > 0) {
                // Captures the round so that, 1000 ms later, readyRound marks this exact batch as
                // ready to be replaced.
                final int round = batchRound;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        readyRound = round;
                        timer.cancel();
                    }
                }, 1000);
            } else {
                // Reached only when no batch is pending, so num_correct is counted once per entry
                // and not once per batch.
                currentEntry.setNum_correct(currentEntry.getNum_correct()+1);
                if (isNewFrog){
                    playWordAudio();
                }else{
                    // Shows the meaning as feedback for 1500 ms, then signals the frame loop to
                    // advance and allows the next entry's audio to play.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            wordFinished = true;
                            nextScheduled = false;
                            timer.cancel();
                        }
                    }, 1500);
                    meaningText.setVisible(true);
                }
            }
        }

        // Clears idle for a correct tap as well, so the same tile cannot score twice.
        cells.get(i).idle = false;
    }

    public void showResultScreen() {
        final int bestScore = GamePrefs.getFrogRecord(this);
        if (bestScore < frogGame.score) {
            GamePrefs.saveFrogRecord(this, frogGame.score);
        }

        // Disables taps on the bottom tile row, which shares the lower edge of the screen with the
        // replay and exit buttons; restartGame enables them again.
        for (int i = 12; i < 16; i++) {
            scene.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) cells.get(i).getTapSprite());
        }

        scoreText = new Text(240.0F, 400.0F, this.assets.scoreFont,
                getString(GameStrings.gameechtuvung_score, frogGame.score),
                200, new org.andengine.entity.text.TextOptions(AutoWrap.WORDS, GameDimens.toPixelWidth(0.85f),
                HorizontalAlign.CENTER), this.getVertexBufferObjectManager());

        replayButton = new TextButton(122.0F, 60.0F, 220.0F, 90.0F, this.assets.wordButtonTexture,
                this.getVertexBufferObjectManager(), this.assets.scoreFont, 200) {

            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                             float pTouchAreaLocalY) {
                restartGame();
                return true;
            }
        };
        answerText.setVisible(false);
        exitButton = new TextButton(355.0F, 60.0F, 220.0F, 90.0F, this.assets.wordButtonTexture,
                this.getVertexBufferObjectManager(), this.assets.scoreFont, 200) {

            @Override
            public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                             float pTouchAreaLocalY) {
                NewFrogActivity.this.finish();
                return true;
            }
        };
        // Rearms the end-game sound toggle for the next game.
        endgameSoundOn = true;
        background.setColor(org.andengine.util.adt.color.Color.BLACK);
        background.setAlpha(0f);
        // Fades a full-screen black rectangle to half opacity over fadeDuration, while the banner
        // scales from 0 to 0.65.
        background.registerEntityModifier(new org.andengine.entity.modifier.AlphaModifier(ThungHangConfig.fadeDuration, 0f, 0.5f));
        scene.attachChild(background);
        scene.attachChild(scoreText);
        scene.attachChild(frogSprite);
        scene.attachChild(replayButton);
        scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) replayButton);
        scene.attachChild(exitButton);
        scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) exitButton);

        Resources r = this.getResources();
        replayButton.setText(r.getString(GameStrings.gamethunghang_replay));
        exitButton.setText(r.getString(GameStrings.gamethunghang_exit));

        frogSprite.setScale(0f);
        frogSprite.registerEntityModifier(new org.andengine.entity.modifier.ScaleModifier(ThungHangConfig.fadeDuration, 0f, 0.65f));
        if (hintController!=null){
            hintController.disable();
        }
    }

    final void restartGame() {
        // Undoes the touch-area removal done by showResultScreen.
        for (int i = 12; i < 16; i++) {
            scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) cells.get(i).getTapSprite());
        }
        frogGame.reset(false);
        // Advances to the entry after the last one played, wrapping to the first, instead of
        // starting over at entry 0.
        loadWords(false);
        refreshCells();
        wordController.dispose();
        wordController.reset();
        wordController.startHop(GameConfig.sequenceStart, GameConfig.sequenceEnd);
        scene.detachChild(frogSprite);
        scene.detachChild(background);
        scene.detachChild(scoreText);
        scene.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) scoreText);
        scene.detachChild(replayButton);
        scene.detachChild(exitButton);
        scene.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) replayButton);
        scene.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) exitButton);
        // Replaces the answer text with a fresh object, because showResultScreen hid the old one.
        scene.detachChild(answerText);
        answerText = new Text(240.0F, meaningY-125, this.assets.answerFont, "",
                200, new org.andengine.entity.text.TextOptions(
                AutoWrap.WORDS, GameDimens.toPixelWidth(0.85f), HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        scene.attachChild(answerText);
        typedAnswer="";
        // Lets the non-NewFrog mode play the new entry's audio prompt.
        nextScheduled=false;
    }

    /**
     * Prepares the next batch of words. Passing false advances to the next entry, wrapping after
     * the last, and splits long names into batches of up to 16. Passing true promotes pendingWords
     * into words and extraWords into pendingWords. Both paths reset correctCount and comboLevel
     * and reshuffle the tile order.
     */
    private void loadWords(boolean reloadPendingWords) {
        correctCount = 0;
        comboLevel = 1;
        // nextEntry stays null for the last entry, which makes playWordAudio time that clip to the
        // end of the file.
        if (!reloadPendingWords) {
            wordIndex++;
            if (wordIndex >= entries.size()) {
                wordIndex = 0;
            }
            currentEntry = entries.get(wordIndex);
            if (wordIndex + 1 >= entries.size()) {
                nextEntry = null;
            }else{
                nextEntry = entries.get(wordIndex + 1);
            }
            words = StringUtils.splitWords(entries.get(wordIndex).getName());
            meaning = entries.get(wordIndex).getMean();
            word = entries.get(wordIndex).getName();
            batchRound++;
            pendingWords = null;
            extraWords = null;
            // at most 16 tiles are shown at once; the rest are kept for the following rounds
            if (words.size() > 16) {
                pendingWords = new ArrayList<String>();
                for (int i = 0; i < 16; i++) {
                    if (words.size() <= 16) {
                        break;
                    }
                    pendingWords.add(words.get(16));
                    words.remove(16);
                }
                if (words.size() > 16) {
                    extraWords = new ArrayList<String>();
                    for (int i = 0; i < 16; i++) {
                        if (words.size() <= 16) {
                            break;
                        }
                        extraWords.add(words.get(16));
                        words.remove(16);
                    }
                }
            }
        } else {
            // After a 40-word first batch, this path sets words to the 16 pending words and
            // pendingWords to the 8 extra words, then empties extraWords.
            words.clear();
            for (int i = 0; i < pendingWords.size(); i++) {
                words.add(pendingWords.get(i));
            }
            shuffledIndexes.clear();
            pendingWords.clear();

            if (extraWords != null && extraWords.size() > 0) {
                for (int i = 0; i < extraWords.size(); i++) {
                    pendingWords.add(extraWords.get(i));
                }
                extraWords.clear();
            }
        }

        // Rebuilds the permutation for the new word count, keeping shuffledIndexes the same size
        // as words for refreshCells.
        shuffleIndexes(words.size(), shuffledIndexes);

        /*------------ sound --------------*/
        sounds.loadRandomCorrectSound(this);
    }

    /**
     * Sets the play-time grid positions for all 16 tiles; the argument does not affect the result.
     */
    private void layoutCells(boolean isCompound) {
        if (this.cells == null)
            return;

        for (int i = 0; i < 16; i++) {
            int pos;
            if (i < 4) {
                pos = 375;
            } else if (i >= 4 && i <= 7) {
                pos = 255;
            } else if (i >= 8 && i <= 11) {
                pos = 135;
            } else {
                pos = 15;
            }

            // Columns are at x 55, 170, 285 and 400, and rows at y 375, 255, 135 and 15.
            int p = i % 4 * 115 + 55;
            this.cells.get(i).setPosition(p, pos);
        }
    }

    final void refreshCells() {
        // Needs words and shuffledIndexes from the same loadWords call, since slot i reads
        // words.get(shuffledIndexes.get(i)).
        meaningText.setText(AdUtils.rtlText(this, meaning.toString()));
        for (int i = 0; i < words.size(); i++) {
            cells.get(i).reset();
            cells.get(i).setWord(words.get(shuffledIndexes.get(i)));
        }
        // Resets the leftover tiles and stops them, so a shorter batch does not show words from
        // the previous one.
        for (int i = words.size(); i < cells.size(); i++) {
            cells.get(i).reset();
            cells.get(i).setRunning(false);
        }
    }

    /**
     * Called on every frame, so the toggle lets each second sound only once. Starting from true,
     * second 3 plays and sets false, second 2 plays and sets true, and second 1 plays and sets
     * false.
     */
    private void playEndgameSound() {
        if (frogGame.secondsLeft == 1 && endgameSoundOn) {
            sounds.play(SoundManager.SOUND_NAME.SOUND_ENDGAME);
            endgameSoundOn = false;
        }
        if (frogGame.secondsLeft == 2 && !endgameSoundOn) {
            sounds.play(SoundManager.SOUND_NAME.SOUND_ENDGAME);
            endgameSoundOn = true;
        }
        if (frogGame.secondsLeft == 3 && endgameSoundOn) {
            sounds.play(SoundManager.SOUND_NAME.SOUND_ENDGAME);
            endgameSoundOn = false;
        }

    }

    /**
     * Plays the current entry's clip from the shared file when a player exists; otherwise it asks
     * the entry to play through the speaker. It then arranges for playback to stop and the entry
     * to be marked finished.
     */
    final void playWordAudio() {
        if (player!=null) {
            try {
                player.seekTo(currentEntry.getStartTime());
                player.start();
            }catch (Exception e){
                AppLog.logDebug(TAG,e.toString());
            }
        }else{
            currentEntry.playAudio(this, speaker);
        }
        // Without a next entry, the clip runs to the end of the file: a 60000 ms file with the
        // clip starting at 58000 gives 2000 ms. With a next entry, start 12000 and end 14500 give
        // 2500 ms. The default of 2000 is used when neither case applies.
        int duration=2000;
        if (nextEntry!=null) {
            duration = (currentEntry.getEndTime() - currentEntry.getStartTime());
        }else if (player!=null) {
            try {
                duration=player.getDuration()-currentEntry.getStartTime();
            }catch (Exception e){
                AppLog.logDebug(TAG,e.toString());
            }
        }
        scheduleNextWord(duration);
    }

    @Override
    public void finish() {
        saveBestScore();
        super.finish();
        // The best score is saved before the activity finishes, and the media player is released
        // and nulled so a pending pause task finds no player.
        if (player!=null){
            try {
                player.release();
            }catch (Exception e){}
            player=null;
        }

    }

    protected void scheduleNextWord(int duration) {
        // Without a file player there is no clip length to wait for, so the NewFrog mode marks the
        // entry finished at once.
        if (player==null){
            if (isNewFrog) {
                wordFinished = true;
            }
            return;
        }
        if (duration < 0) {
            duration = 0;
        }
        // A new play drops the pause still pending from the play before it.
        if (pauseTimer != null) {
            pauseTimer.cancel();
        }
        pauseTimer = new Timer();
        pauseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // In the NewFrog mode, the entry advances only when its clip has finished playing.
                if(isNewFrog) {
                    wordFinished = true;
                }
                // The player may have been released by finish while the timer was waiting.
                if (player==null){
                    return;
                }
                try{
                    player.pause();
                }catch (Exception e){}

            }
        }, duration);
    }
}
