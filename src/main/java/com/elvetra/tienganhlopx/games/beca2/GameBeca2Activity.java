/*
 * Runs a two-choice vocabulary game on AndEngine: a word appears with two meanings while the water
 * falls, and the ship advances each frame at the water's fall rate. After a countdown sequence,
 * WaterLevel events drive the loop. The start of a fall asks for the next question, the end of a
 * fall counts as a wrong answer, and a finished rise starts a new fall only while answerable.
 * Right answers add score, streak and speed; wrong ones cost a life and show the result layer
 * after a short delay. Scores live in the static BecaGameState, and the record is saved on finish.
 */
package com.elvetra.tienganhlopx.games.beca2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.SequenceScene;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.beca.BecaGameState;
import com.elvetra.tienganhlopx.games.beca.BecaLayout;
import com.elvetra.tienganhlopx.games.beca.BecaResources;
import com.elvetra.tienganhlopx.games.beca.BecaSoundManager;
import com.elvetra.tienganhlopx.games.beca.listeners.ActionListener;
import com.elvetra.tienganhlopx.games.beca.listeners.AnswerListener;
import com.elvetra.tienganhlopx.games.beca.listeners.ButtonListener;
import com.elvetra.tienganhlopx.games.beca.listeners.GameFlowListener;
import com.elvetra.tienganhlopx.games.beca.scene.GameOverScene;
import com.elvetra.tienganhlopx.games.beca.scene.MovingPointer;
import com.elvetra.tienganhlopx.games.beca.scene.ScorePanel;
import com.elvetra.tienganhlopx.games.beca.scene.WaterLevel;
import com.elvetra.tienganhlopx.games.utils.RandomUtils;

import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.Entity;

public class GameBeca2Activity extends BaseGameActivity {
	private final boolean startEnabled = true;
	private org.andengine.entity.scene.Scene scene;
	private Entity gameLayer;
	private Entity answerLayer;
	private BecaResources resources;
	private BecaSoundManager soundManager;
	WaterLevel water;
	MovingPointer ship;
	private ScorePanel gameInfo;
	QuestionPanel questionPanel;
	private GameOverScene resultMenu;
	/**
	 * Gates per-frame ship updates; set by the countdown's end and cleared on game over.
	 */
	boolean roundRunning = false;
	/**
	 * When false, a finished rise does not start a new fall, so the water waits at the top.
	 */
	boolean answerable = true;
	/**
	 * nextQuestion picks a new word only while this is set.
	 */
	boolean needNewWord = true;
	private GameWordEntry currentWord;
	/**
	 * -1 before any word is chosen.
	 */
	int currentWordIndex = -1;
	SequenceScene lifeMeter;
	Boolean sceneRunning = true;
	/**
	 * Any message ends the running state. onWrongAnswer posts one to show the result layer after a
	 * delay.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			setGameRunning(false);
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		resources = new BecaResources(this);
		soundManager = new BecaSoundManager(this);
	}
	@Override
	public org.andengine.engine.options.EngineOptions onCreateEngineOptions() {
		org.andengine.engine.camera.Camera cameraRect = new org.andengine.engine.camera.Camera(0, 0,
				480f, 800f);
		org.andengine.engine.options.EngineOptions engineOptions = new org.andengine.engine.options.EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy(),
				cameraRect);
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
		if (!forTest) {
			saveHighScore();
		}
		super.finish();
	}
	private void saveHighScore() {
		// Stores the current score only when it beats the saved record.
		if (GamePrefs.getFishGame2Record(this) < ScorePanel.getScore()) {
			GamePrefs.saveFishGame2Record(this, ScorePanel.getScore());
		}
	}
	@Override
	protected void onCreateResources() {
		resources.loadResources();
		soundManager.loadSounds();
	}
	@Override
	public void onDestroyResources() {
		Log.d("Dev", "GameBecaActivity onDestroyResources");
		resources.unloadResources();
		soundManager.release();
		try {
			super.onDestroyResources();
		} catch (Exception e) {}
	}
	@Override
	protected org.andengine.entity.scene.Scene onCreateScene() {
		scene = new org.andengine.entity.scene.Scene() {
			@Override
			public void onManagedUpdate(float pSecondsElapsed) {
				// The ship moves only while a round runs, so it stays still during the countdown
				// and after game over.
				if (roundRunning) {
					updateShip(pSecondsElapsed);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		// Must be built before createGameLayer, which sizes the water from gameInfo's width.
		gameInfo = new ScorePanel(mEngine, scene,
				this, getVertexBufferObjectManager(), resources);

		createGameLayer();
		createAnswerLayer();

		scene.attachChild(gameLayer);
		scene.attachChild(answerLayer);

		gameInfo.layoutLabels();

		// Needs questionPanel and resultMenu, so both layers must be built first.
		setGameRunning(true);
		return scene;
	}
	private void setGameRunning(boolean running) {
		if (running) {
			answerLayer.setVisible(false);
			questionPanel.attachOptions();
			resultMenu.hideFailSprite();
			sceneRunning = true;
		} else {
			sceneRunning = false;
			answerLayer.setVisible(true);
			answerLayer.setAlpha(0);
			questionPanel.detachOptions();
			questionPanel.setOptionsVisible(false);
			questionPanel.setOptionsEnabled(false);
			resultMenu.showFailSprite();
			resultMenu.showFailEffect();

		}

	}
	private void createGameLayer() {
		gameLayer = new Entity();

		org.andengine.entity.primitive.Rectangle bgRect = new org.andengine.entity.primitive.Rectangle(
				240f, 400f,
				480f, 800f, getVertexBufferObjectManager());

		gameLayer.attachChild(bgRect);

		water = new WaterLevel(gameLayer, mEngine, scene,
				this, getVertexBufferObjectManager(), resources);
		// The top water level sits below the score panel, with a further 1% height gap.
		float maxWaterLevel = 800 - gameInfo.getWidth() - BecaLayout.scaleToHeight(0.01f);
		water.setLevel(maxWaterLevel);

		// Called after setLevel, so this value replaces the depth that setLevel derived.
		water.setDepth((int) (gameInfo.getWidth() + 8));
		water.attachToScene();
		water.blink();
		registerWaterListener();

		ship = new MovingPointer(gameLayer, mEngine, scene,
				this, getVertexBufferObjectManager(), resources);
		// The ship aims just under the water's top level.
		ship.setTargetLevel(maxWaterLevel - BecaLayout.scaleToHeight(0.005f));
		ship.setSpeed(water.getProgress());
		ship.detach();
		ship.resetPosition();

		org.andengine.entity.sprite.Sprite bgSprite = new org.andengine.entity.sprite.Sprite(
				240f, 400f,
				resources.bgTexture, getVertexBufferObjectManager());

		gameLayer.attachChild(bgSprite);

		questionPanel = new QuestionPanel(mEngine, scene,
				this, getVertexBufferObjectManager(), resources);

		lifeMeter = new SequenceScene(mEngine, scene, gameLayer,
				this, getVertexBufferObjectManager(), resources, soundManager);
		lifeMeter.onStart();
		// Gameplay waits for this sequence; its finish listener starts the first round.
		lifeMeter.startSequence(GameConfig.sequenceStart, GameConfig.sequenceEnd);
		lifeMeter.setFinishListener(new ActionListener() {
			@Override
			public void onAction() {
				roundRunning = true;
				questionPanel.attachPanel();
				// The fall's start fires onRiseEnded, which loads the first question.
				water.fall();
				ship.setSpeed(water.getProgress());
			}
		});
		registerListeners();
	}
	private void createAnswerLayer() {
		answerLayer = new Entity();

		resultMenu = new GameOverScene(forTest, answerLayer,
				mEngine, scene, this, getVertexBufferObjectManager(), resources);
		resultMenu.setReplayListener(new ButtonListener() {
			@Override
			public void onClick() {
				// Replay is ignored while the game is already running.
				if (sceneRunning) {
					return;
				}
				// Set again so the fall that starts next loads a fresh word.
				needNewWord = true;
				setGameRunning(true);
				questionPanel.setOptionsEnabled(true);
				water.fall();
				ship.setSpeed(water.getProgress());
				ship.setPaused(false);
			}
		});
		resultMenu.setExitListener(new ButtonListener() {
			@Override
			public void onClick() {
				// The exit button restarts the game.
				roundRunning = true;
				restartGame();
			}
		});
		resultMenu.setNextListener(new ButtonListener() {
			@Override
			public void onClick() {
				// The next button closes the activity.
				finish();
			}
		});
		resultMenu.hideAll();

	}
	@Override
	public void onResumeGame() {
		soundManager.resumeMusic();
		super.onResumeGame();
	}
	@Override
	public void onPauseGame() {
		soundManager.pauseMusic();
		super.onPauseGame();
	}
	final void onCorrectAnswer() {
		// Lets the fall that starts after this rise load a new word.
		needNewWord = true;
		soundManager.playSound(BecaSoundManager.SOUND_NAME.SOUND_SCORE);
		soundManager.playWord(currentWord);
		gameInfo.addScore(1);
		BecaGameState.streak++;
		// Every 10th right answer in a row grants a life and resets the streak.
		if (BecaGameState.streak == 10) {
			BecaGameState.lives++;
			BecaGameState.streak = 0;
		}
		BecaGameState.score += BecaGameState.speed;
		// Speed grows by 0.05 per right answer up to 0.2, for example 0.1, 0.15, 0.2, 0.2.
		BecaGameState.speed = (float) ((BecaGameState.speed + 0.05 > 0.2) ? 0.2
				: BecaGameState.speed + 0.05);
		currentWord.setNum_correct(currentWord.getNum_correct() + 1);
		answerable = true;
		water.rise();
	}
	final void onWrongAnswer() {

		// These state changes come before the null guard, so a life is lost even when the rest is
		// skipped.
		BecaGameState.lives--;
		BecaGameState.streak = 0;
		BecaGameState.score *= 0.8f;
		// Any speed below 0.5 drops to the 0.2 floor.
		BecaGameState.speed = (float) ((BecaGameState.speed - 0.3 < 0.2) ? 0.2
				: BecaGameState.speed - 0.3);
		if (gameInfo == null || null == soundManager || currentWord == null
				|| null == resultMenu || null == questionPanel || water == null
				|| null == ship) {
			return;
		}
		if (null != gameInfo) {
			gameInfo.setMultiplierText(BecaGameState.lives);
		}
		if (null != soundManager && null != currentWord) {
			soundManager.playWord(currentWord);
		}
		if (null != currentWord) {
			currentWord.setNum_incorrect(currentWord.getNum_incorrect() + 1);
		}
		if (BecaGameState.lives <= 0) {
			resultMenu.showGameOver(true);
			resultMenu.showFailEffectOut();
			questionPanel.setWordVisible(false);
			questionPanel.setOptionsVisible(false);
			roundRunning = false;
			soundManager.playSound(BecaSoundManager.SOUND_NAME.SOUND_GAMEOVER);
		} else {
			questionPanel.showMeaning();
			soundManager.playSound(BecaSoundManager.SOUND_NAME.SOUND_FAIL);
		}
		// Keeps the coming rise from starting a new fall; replay or restart starts it.
		answerable = false;
		if (water != null) {
			water.rise();
		}
		if (null != ship) {
			ship.setPaused(true);
		}

		// Shows the result layer after 200 ms.
		handler.sendEmptyMessageDelayed(0, 2 * 100);
	}
	private void updateShip(float pSecondsElapsed) {
		ship.updatePosition(pSecondsElapsed);
	}
	final void nextQuestion() {
		// Skips repeat calls while the current word is still unanswered.
		if (!needNewWord) {
			return;
		}
		// Chooses an index other than the last word's.
		currentWordIndex = RandomUtils.pickDifferentEntry(
				currentWordIndex, entries);
		currentWord = entries.get(currentWordIndex);
		downloadAudio(currentWord.getName());
		questionPanel.setWord(currentWord);
		soundManager.playWordFor(currentWord, this);
		// Picks the slot for the right meaning.
		int correctOption = RandomUtils.randomInRange(0, 1);
		String options[] = pickOptions(currentWordIndex, correctOption);
		questionPanel.setOptions(options, correctOption);
		questionPanel.setOptionsVisible(true);
		needNewWord = false;
	}
	private String[] pickOptions(int currentWordIndex,
			int correctOption) {
		String result[] = new String[2];
		for (int i = 0; i < result.length; i++) {
			if (i == correctOption) {
				result[i] = entries.get(currentWordIndex)
						.getMeanForGame(this);
			} else {
				// The wrong meaning comes from a word other than the current one.
				int newIndex = RandomUtils.pickDifferentEntry(
						currentWordIndex, entries);
				result[i] = entries.get(newIndex)
						.getMeanForGame(this);
			}
		}
		return result;
	}
	private void registerListeners() {

		gameInfo.setBonusListener(new ButtonListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		gameInfo.attachBonus();
		questionPanel.setAnswerListener(new AnswerListener() {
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
	private void registerWaterListener() {
		water.addListener(new GameFlowListener() {
			@Override
			public void onRiseStarted() {
				// The ship heads for its target as the water rises.
				ship.moveToTarget();
			}
			@Override
			public void onRiseEnded() {
				// Raised when a fall starts, so every fall asks for a question; nextQuestion
				// ignores the call unless needNewWord is set.
				nextQuestion();
			}
			@Override
			public void onFallStarted() {
				// Raised when a rise ends. After a wrong answer, answerable is false, so the water
				// stays up.
				if (answerable) {
					water.fall();
					ship.setSpeed(water.getProgress());
				}
			}
			@Override
			public void onFallEnded() {
				// The water reaching its lowest level counts as a timeout and costs a life.
				onWrongAnswer();
			}
		});
	}
	final void restartGame() {
		setGameRunning(true);
		// Clears the static score, lives, streak and speed before the new round.
		BecaGameState.reset();
		gameInfo.reset();
		needNewWord = true;

		resultMenu.showGameOver(false);
		questionPanel.setOptionsEnabled(true);
		questionPanel.setWordVisible(true);
		// The fall's start triggers nextQuestion, which loads a word because needNewWord is set.
		water.fall();
		ship.setSpeed(water.getProgress());
		ship.setPaused(false);
	}

}
