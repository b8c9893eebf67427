/*
 * Runs the game as an AndEngine activity. Resources and sounds are created in onCreate and loaded
 * in onCreateResources. onCreateScene then builds a game layer and an overlay layer. An intro
 * sequence ends by starting the water fall. Water-level events then drive play: a rise asks the
 * next question, and a fall that ends counts as a wrong answer. Answer callbacks update the static
 * BecaGameState and the score panel. Losing the last life shows the game-over overlay, whose
 * buttons replay, restart or finish. finish() stores the best score before closing.
 */
package com.elvetra.tienganhlopx.games.beca;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.SequenceScene;
import com.elvetra.tienganhlopx.games.beca.listeners.ActionListener;
import com.elvetra.tienganhlopx.games.beca.listeners.AnswerListener;
import com.elvetra.tienganhlopx.games.beca.listeners.ButtonListener;
import com.elvetra.tienganhlopx.games.beca.listeners.GameFlowListener;
import com.elvetra.tienganhlopx.games.beca.scene.GameOverScene;
import com.elvetra.tienganhlopx.games.beca.scene.MovingPointer;
import com.elvetra.tienganhlopx.games.beca.scene.QuestionPanel;
import com.elvetra.tienganhlopx.games.beca.scene.ScorePanel;
import com.elvetra.tienganhlopx.games.beca.scene.WaterLevel;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.utils.RandomUtils;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;

public class GameBecaActivity extends BaseGameActivity {
	private BecaResources resources;
	private BecaSoundManager soundManager;
	
	private org.andengine.entity.scene.Scene scene;
	private Entity gameLayer;
	private Entity overlayLayer;
	
	WaterLevel wordPanel;
	MovingPointer boatSprite;
	
	private ScorePanel timer;
	QuestionPanel answerPanel;
	SequenceScene gameController;
	
	private GameOverScene pauseMenu;
	
	/**
	 * The scene's per-frame update moves the boat only while this is true. It is set by the
	 * intro's finish and by the exit button, and cleared on game over.
	 */
	boolean paused = false;
	private final boolean initialFlag = true;

    /**
     * While true, each onFallStarted event starts another fall. It is set on a correct answer and
     * cleared on a wrong one.
     */
    boolean answering = true;
	/**
	 * nextQuestion does nothing while this is false. It is cleared once a question is shown and
	 * set again by a correct answer, replay or restart.
	 */
	boolean canAnswer = true;
	/**
	 * -1 means no word has been picked yet; the previous index is passed to RandomUtils when the
	 * next word is chosen.
	 */
	int currentIndex = -1;
    /**
     * The replay button returns early while this is true.
     */
    Boolean gameActive = true;
	
	private GameWordEntry currentWord;
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// setup componnents
		resources = new BecaResources(this);
		// Both are created here because onCreateResources() and onDestroyResources() use them
		// without null checks.
		soundManager = new BecaSoundManager(this);
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Camera covers the 480×800 reference area (scale ratio 1 for each axis).
		final org.andengine.engine.camera.Camera camera = new org.andengine.engine.camera.Camera(0, 0, BecaLayout.scaleToWidth(1), BecaLayout.scaleToHeight(1));

		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), camera);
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
		// The record is saved before the activity closes. finish is reached from the bonus button,
		// the next button, or an empty word list.
		persistBestScore();
		super.finish();
	}
	
	private void persistBestScore() {
		// Writes only when the panel's score beats the stored record; for example, record 12 and
		// score 15 saves 15, while a score of 12 saves nothing.
		int record = GamePrefs.getFishRecord(this);
		if (record < ScorePanel.getScore())
			GamePrefs.saveFishRecord(this, ScorePanel.getScore());
	}

	@Override
	protected void onCreateResources() {
		resources.loadResources();
		soundManager.loadSounds();
	} 
	
	@Override
	public void onDestroyResources() {
		Log.d("GameDev", "GameBecaActivity onDestroyResources");
        resources.unloadResources();
        soundManager.release();
        try {
        	super.onDestroyResources();
        } catch (Exception e) {
		}
		
	}
	
	@Override
	protected org.andengine.entity.scene.Scene onCreateScene() {
		// Anonymous subclass so the boat can be advanced on every engine frame before children
		// update.
		scene = new org.andengine.entity.scene.Scene() {
			@Override
			public void onManagedUpdate(float secondsElapsed) {
				if (paused)
					advanceWater(secondsElapsed);
				super.onManagedUpdate(secondsElapsed);
			}
		};
		// Must exist before createWorld, which reads timer.getWidth() to place the water level.
		timer = new ScorePanel(mEngine, scene, this, getVertexBufferObjectManager(), resources);
		createWorld();
		createOverlay();
		
		// The overlay is attached after the game layer, so it draws on top.
		scene.attachChild(gameLayer);
		scene.attachChild(overlayLayer);
		
		timer.layoutLabels();
		// Runs only after createWorld and createOverlay, because it uses overlayLayer, answerPanel
		// and pauseMenu.
		setGameplayActive(true);
		return scene;
	}
	
	/**
	 * Going inactive shows the overlay at alpha 0, removes and disables the answers, and starts
	 * the fail sprite and its effect. Going active hides the overlay and reattaches the answers.
	 */
	private void setGameplayActive(boolean active) {
		if (active) {
			overlayLayer.setVisible(false);
			answerPanel.attachAnswers();
			pauseMenu.hideFailSprite();
            gameActive = true;
		} else {
            gameActive = false;
			overlayLayer.setVisible(true);
			overlayLayer.setAlpha(0);
			answerPanel.detachAnswers();
			answerPanel.setAnswersEnabled(false);
			answerPanel.setAnswersVisible(false);
			pauseMenu.showFailSprite();
			pauseMenu.showFailEffect();
		}
	}
	
	private void createWorld() {
		gameLayer = new Entity();
		org.andengine.entity.primitive.Rectangle bg = new org.andengine.entity.primitive.Rectangle(BecaLayout.scaleToWidth(0.5f), BecaLayout.scaleToHeight(0.5f),
				BecaLayout.scaleToWidth(1), BecaLayout.scaleToHeight(1), getVertexBufferObjectManager());
		gameLayer.attachChild(bg);
		
		wordPanel = new WaterLevel(gameLayer, mEngine,
				scene, this, this.getVertexBufferObjectManager(), resources);
		// The level sits 8 px (0.01×800) above the score panel's width measured from the bottom;
		// with a width of 100 it is 800 − 100 − 8 = 692, and the depth is 108.
		float levelY = BecaLayout.scaleToHeight(1) - timer.getWidth()
				- BecaLayout.scaleToHeight(0.01f);
		wordPanel.setLevel(levelY);
		wordPanel.setDepth((int)(timer.getWidth() + 8));
		wordPanel.attachToScene();
		wordPanel.blink();
		bindWordListener();
		
		boatSprite = new MovingPointer(gameLayer, mEngine,
				scene, this, getVertexBufferObjectManager(), resources);
		// The boat targets 4 px (0.005×800) above the water level.
		boatSprite.setTargetLevel(levelY - BecaLayout.scaleToHeight(0.005f));
		// The boat's speed is copied from the water progress here and again each time a fall is
		// started.
		boatSprite.setSpeed(wordPanel.getProgress());
		boatSprite.detach();
		boatSprite.resetPosition();
		
		final org.andengine.entity.sprite.Sprite bgSprite = new org.andengine.entity.sprite.Sprite(
				BecaLayout.scaleToWidth(0.5f), BecaLayout.scaleToHeight(0.5f),
                resources.bgTexture, getVertexBufferObjectManager());
		gameLayer.attachChild(bgSprite);
		
		
		answerPanel = new QuestionPanel(mEngine, scene, this, getVertexBufferObjectManager(), resources);
		gameController = new SequenceScene(mEngine, scene, gameLayer, this, getVertexBufferObjectManager(), resources, soundManager);
		gameController.onStart();
		// When the intro sequence finishes, the listener shows the answer panel, starts the first
		// fall and matches the boat speed to it.
		gameController.startSequence(GameConfig.sequenceStart,
				GameConfig.sequenceEnd);
		gameController.setFinishListener(new ActionListener() {

            @Override
            public void onAction() {
            	paused = true;
				answerPanel.attachPanel();
				wordPanel.fall();
		        boatSprite.setSpeed(wordPanel.getProgress());
            }
        });
		
		bindListeners();
	}
	private void createOverlay() {
		overlayLayer = new Entity();
		pauseMenu = new GameOverScene(forTest, overlayLayer, mEngine, scene, this, getVertexBufferObjectManager(), resources);
		pauseMenu.setReplayListener(new ButtonListener() {

            @Override
            public void onClick() {
                // Replay works only after gameplay has gone inactive, which happens 200 ms after a
                // wrong answer.
                if(gameActive == true)
                    return;
                canAnswer = true;
				answerPanel.setAnswersVisible(true);
				wordPanel.fall();
                boatSprite.setSpeed(wordPanel.getProgress());
				boatSprite.setPaused(false);
				setGameplayActive(true);
            }

        });
		
		pauseMenu.setExitListener(new ButtonListener() {

            @Override
            public void onClick() {
            	paused = true;
				restartGame();
            }

        });
		pauseMenu.setNextListener(new ButtonListener() {

            @Override
            public void onClick() {
            	finish();
            }

        });
		pauseMenu.hideAll();
	}

	/**
	 * Ten correct answers in a row give one extra life and restart the streak count. Score grows
	 * by the current speed, and speed then goes up by 0.05 with a cap of 0.2, so 0.2 stays 0.2.
	 * The rise started at the end leads to nextQuestion through onRiseEnded.
	 */
	final void onCorrectAnswer() {
		canAnswer = true;
		soundManager.playSound(BecaSoundManager.SOUND_NAME.SOUND_SCORE);
        soundManager.playWord(currentWord);
		// ScorePanel keeps its own score, separate from BecaGameState.score; that panel score is
		// what persistBestScore compares with the record.
		timer.addScore(1);
		BecaGameState.streak++;
		if (BecaGameState.streak == 10) {
			BecaGameState.lives++;
			BecaGameState.streak = 0;
		}
		BecaGameState.score += BecaGameState.speed;
		BecaGameState.speed = (float) (BecaGameState.speed + 0.05 > 0.2 ? 0.2 : BecaGameState.speed + 0.05);
		currentWord.setNum_correct(currentWord.getNum_correct() + 1);
		answering = true;
		wordPanel.rise();
	}

	/**
	 * Also called when a fall ends without an answer. Lives, streak, score and speed change before
	 * the null checks: score is cut to 80%, so 10 becomes 8, and speed drops by 0.3 but not below
	 * 0.2.
	 */
	final void onWrongAnswer()
	{
		BecaGameState.lives--;
		BecaGameState.streak = 0;
		BecaGameState.score *= 0.8F;
		BecaGameState.speed = (float) (BecaGameState.speed - 0.3 < 0.2 ? 0.2 : BecaGameState.speed - 0.3);

		if (this.timer == null || this.soundManager == null || this.currentWord == null || this.pauseMenu == null || this.answerPanel == null || this.wordPanel == null || this.boatSprite == null) {
            return;
		}
		if (this.currentWord != null)
			this.currentWord.setNum_incorrect(this.currentWord.getNum_incorrect() + 1);
		this.timer.setMultiplierText(BecaGameState.lives);
		this.soundManager.playWord(this.currentWord);
		// With lives at 0 or below, the panel is hidden, the game-over overlay and fail-out effect
		// are shown, and clearing paused stops the boat updates.
		if (BecaGameState.lives <= 0) {
			this.answerPanel.setPanelVisible(false);
			this.answerPanel.setAnswersEnabled(false);
			this.pauseMenu.showGameOver(true);
			this.pauseMenu.showFailEffectOut();
			this.soundManager.playSound(BecaSoundManager.SOUND_NAME.SOUND_GAMEOVER);

			paused = false;
		} else {
            this.answerPanel.speakWord();
			this.soundManager.playSound(BecaSoundManager.SOUND_NAME.SOUND_FAIL);
        }
		answering = false;
		if (this.wordPanel != null)
            this.wordPanel.rise();
		if (this.boatSprite != null)
            this.boatSprite.setPaused(true);
        // After 200 ms the handler switches gameplay to inactive, which shows the overlay.
        this.handler.sendEmptyMessageDelayed(0, 200);
    }
	
	/**
	 * Built in a field initializer, so messages are delivered on the looper of the thread that
	 * constructs the activity.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			setGameplayActive(false);
			return false;
		}
	});
	
	private void advanceWater(float secondsElapsed) {
		boatSprite.updatePosition(secondsElapsed);
	}
	
	final void nextQuestion() {
		if (!canAnswer) {
			return;
		}
		// With no words there is nothing to ask, so the activity closes.
		if (entries == null || entries.size() == 0) {
			finish();
			return;
		}
		currentIndex = RandomUtils.pickDifferentEntry(currentIndex, entries);
		currentWord = entries.get(currentIndex);
		downloadAudio(currentWord.getName());
		answerPanel.setEntry(currentWord);
		soundManager.playWordFor(currentWord, this);
		
		// Two answer slots; correctPos marks the one holding the right word, and the other slot
		// gets a different entry's name.
		final int correctPos = RandomUtils.randomInRange(0, 1);
		final String[] answers = pickChoices(currentIndex, correctPos);
		answerPanel.setAnswers(answers, correctPos);
		answerPanel.setAnswersEnabled(true);
		canAnswer = false;
	}
	
	/**
	 * The local array hides the entries field, which is why the word list is reached through
	 * this.entries.
	 */
	private String[] pickChoices(int correctIndex, int correctPos) {
		final String[] entries = new String[2];
		for (int i = 0; i < entries.length; i++) {
			if (i == correctPos) {
				entries[i] = this.entries.get(correctIndex).getName();
			} else {
				final int differentIndex = RandomUtils.pickDifferentEntry(
						correctIndex, this.entries);
				entries[i] = this.entries.get(differentIndex).getName();
			}
		}
		return entries;
	}
	
	private void bindListeners() {
		timer.setBonusListener(new ButtonListener() {

            @Override
            public void onClick() {
            	finish();
            }
        });
		
		timer.attachBonus();
		
		answerPanel.setCallback(new AnswerListener() {

            @Override
            public void onIncorrect() {
            	onWrongAnswer();
            }

            @Override
            public void onCorrect() {
            	onCorrectAnswer();
            }
        });
	}
	
	/**
	 * Event chain: a rise moves the boat, its end asks the next question, a fall start re-issues
	 * the fall while answering is true, and a fall that ends counts as a wrong answer.
	 */
	private void bindWordListener() {
		wordPanel.addListener(new GameFlowListener() {

            @Override
            public void onRiseStarted() {
				boatSprite.moveToTarget();
            }

            @Override
            public void onRiseEnded() {
            	nextQuestion();
            }

            @Override
            public void onFallStarted() {
            	if (answering) {
					wordPanel.fall();
			        boatSprite.setSpeed(wordPanel.getProgress());
            	}
            }

            @Override
            public void onFallEnded() {
				onWrongAnswer();
			}
        });
	}
	
	/**
	 * Reactivates gameplay, resets shared state and the score panel, hides game over, then starts
	 * a new fall with the boat unpaused.
	 */
	final void restartGame() {
        setGameplayActive(true);
		BecaGameState.reset();
		timer.reset();
        canAnswer = true;
        pauseMenu.showGameOver(false);
		answerPanel.setAnswersVisible(true);
		answerPanel.setPanelVisible(true);
		wordPanel.fall();
		boatSprite.setSpeed(wordPanel.getProgress());
		boatSprite.setPaused(false);
	}
	
	@Override
	public void onResumeGame() {
		// Music resumes before the engine resumes; onPauseGame pauses it in the same order.
		soundManager.resumeMusic();
		super.onResumeGame();
	}
	
	@Override
	public void onPauseGame() {
		soundManager.pauseMusic();
		super.onPauseGame();
	}
}
