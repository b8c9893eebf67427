/*
 * Runs a listen-and-build vocabulary game: the player hears an entry's name and taps shuffled word
 * tiles in their original order to rebuild it, while a timer counts down. The scene's per-frame
 * update drives everything through updateGame, which waits for an intro sequence, lays out the
 * tiles, schedules the spoken prompt and checks taps against the expected word. Two one-shot
 * Timers and the volatile flags timerScheduled and advancing carry the speak and advance events
 * from timer threads back into the update loop. When time runs out, a result screen offers replay,
 * which restores the game through resetRound, or exit, which saves the high score.
 */
package com.elvetra.tienganhlopx.games.echnghetuvung;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.elvetra.libs.common.StringUtils;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.SequenceScene;
import com.elvetra.tienganhlopx.games.TextButton;
import com.elvetra.tienganhlopx.games.echnghetuvung.objects.ActionListener;
import com.elvetra.tienganhlopx.games.echnghetuvung.objects.ScoreHud;
import com.elvetra.tienganhlopx.games.echnghetuvung.objects.SoundButton;
import com.elvetra.tienganhlopx.games.echnghetuvung.objects.WordCard;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangConfig;
import com.elvetra.tienganhlopx.games.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.adt.align.HorizontalAlign;

public class GameEchNgheTuVungActivity extends BaseGameActivity {
	private SoundButton speakButton;

	private ScoreHud scoreHud;

	private SequenceScene answerPanel;

	private List<String> words;

	private String meaning;

	private String currentWord;
	/**
	 * Holds 16 tiles built once in onCreateScene. Only the first words.size() are used for the
	 * current entry, and the rest are deactivated.
	 */
	private List<WordCard> wordTiles;
	/**
	 * Permutation of 0..words.size()-1: tile i shows words.get(shuffledOrder.get(i)).
	 */
	private List<Integer> shuffledOrder;

	private Text meaningText;
	private Text resultText;
	private Text answerText;
	private String answer;
	/**
	 * Index into words of the next word the player must tap, so it also counts the correct taps in
	 * the current entry.
	 */
	int correctCount;

	private Scene scene;
	private EchNgheTuVungResources resources;
	EchNgheTuVungSoundManager soundManager;

	private Sprite titleSprite;
	private TextButton exitButton;
	private TextButton replayButton;
	private org.andengine.entity.primitive.Rectangle overlay;

	/**
	 * Set once tiles have been updated during play, so the result screen is shown only once when
	 * time reaches zero.
	 */
	private boolean roundPlayed = false;
	/**
	 * Ensures the prompt is spoken once per entry. It is cleared when a new entry loads so the
	 * next word is spoken.
	 */
	volatile boolean timerScheduled = false;
	/**
	 * Alternates on each countdown tick so the end-game sound plays once per second, not on every
	 * frame.
	 */
	private boolean endgameToggle = true;

	/**
	 * Selects which correct sound plays. It rises by one per correct tap, caps at 6, and is reset
	 * to 1 by loadNextWord.
	 */
	private int stage = 1; // tang dan sau moi lan danh dung
	private final float textY = 800 - LayoutScaleUtil.toPixelHeight(0.15f);
	/**
	 * Set from a Timer thread 1.5 s after an entry is completed. The update loop reads it to load
	 * the next entry.
	 */
	volatile boolean advancing;

	/**
	 * Counts entries completed without a wrong tap. A wrong tap resets it.
	 */
	int comboCount = 0;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		correctCount = 0;
		wordTiles = new ArrayList<WordCard>();
		shuffledOrder = new ArrayList<Integer>();

		resources = new EchNgheTuVungResources(this, getEngine(), getVertexBufferObjectManager());
		soundManager = new EchNgheTuVungSoundManager(this);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// All positions in this class assume this 480x800 portrait space, so 240,400 is the screen
		// centre.
		final org.andengine.engine.camera.Camera mCamera = new org.andengine.engine.camera.Camera(0, 0, 480, 800);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), mCamera);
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
		// Test runs skip saving the record.
		if (!forTest) {
			updateHighScore();
		}
		super.finish();
	}

	private void updateHighScore() {
		int currHighScore = GamePrefs.getFrogListenRecord(this);
		// Saves the score only when it beats the stored record. Equal scores leave the record
		// unchanged.
		if (currHighScore < ScoreHud.getScore()) {
			GamePrefs.saveFrogListenRecord(this, ScoreHud.getScore());
		}
	}

	@Override
	protected void onCreateResources() {
		resources.loadAll();
		soundManager.loadSounds();
	}

	@Override
	public void onDestroyResources() {
		resources.unloadAll();
		soundManager.release();
		try {
			super.onDestroyResources();
		} catch (Exception e) {
		}
	}

	@Override
	protected Scene onCreateScene() {
		scene = new Scene() {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				updateGame(pSecondsElapsed);
			}
		};

		// Must run before the tiles get their text, because it fills words, shuffledOrder and
		// meaning.
		loadNextWord();

		// Background
		Sprite bg = new Sprite(240, 400, resources.backgroundTexture, getVertexBufferObjectManager());
		scene.attachChild(bg);

		titleSprite = new Sprite(240, 600, resources.endGameBannerTexture, getVertexBufferObjectManager());
		overlay = new org.andengine.entity.primitive.Rectangle(240, 400, 480, 800, getVertexBufferObjectManager());

		scoreHud = new ScoreHud(mEngine, this, scene, this, getVertexBufferObjectManager(), resources);
		scoreHud.show();
		scoreHud.setTimeLeft(timeRemaining);

		speakButton = new SoundButton(mEngine, this, scene, this, getVertexBufferObjectManager(), resources);
		speakButton.show();
		speakButton.setListener(new ActionListener() {
			@Override
			public void onAction() {
				soundManager.playWord(currentEntry);
			}
		});

		// khoi tao cac nut
		for (int i = 0; i < 16; i++) {
			if (i < 4) {
				wordTiles.add(new WordCard(50 + (i % 4) * 120, 450, mEngine, this.scene, this, getVertexBufferObjectManager(), resources, ""));
			} else if (i >= 4 && i <= 7) {
				wordTiles.add(new WordCard(50 + (i % 4) * 120, 300, mEngine, this.scene, this, getVertexBufferObjectManager(), resources, ""));
			} else if (i >= 8 && i <= 11) {
				wordTiles.add(new WordCard(50 + (i % 4) * 120, 150, mEngine, this.scene, this, getVertexBufferObjectManager(), resources, ""));
			} else {
				wordTiles.add(new WordCard(50 + (i % 4) * 120, 0, mEngine, this.scene, this, getVertexBufferObjectManager(), resources, ""));
			}
			wordTiles.get(i).attach();
		}

		// Tile i gets the word at shuffledOrder[i]. This throws if the entry splits into more than
		// 16 words.
		for (int i = 0; i < words.size(); i++) {
			wordTiles.get(i).setText(words.get(shuffledOrder.get(i)));
		}

		meaningText = new Text(240, textY, resources.questionFont, "", 200, new TextOptions(AutoWrap.WORDS,
				LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.CENTER), getVertexBufferObjectManager());
		meaningText.setText(meaning.toString());
		this.scene.attachChild(meaningText);

		answerPanel = new SequenceScene(mEngine, scene, scene, this, getVertexBufferObjectManager(), resources, soundManager);
		answerPanel.onStart();
		answerPanel.startSequence(GameConfig.sequenceStart, GameConfig.sequenceEnd);
		// The finish listener does nothing. updateGame polls answerPanel.finished instead.
		answerPanel.setFinishListener(new com.elvetra.tienganhlopx.games.beca.listeners.ActionListener() {
			@Override
			public void onAction() {
			}
		});

		answerText = new Text(240, textY - 85, resources.answerFont, "", 200, new TextOptions(AutoWrap.WORDS,
				LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.CENTER), getVertexBufferObjectManager());
		this.scene.attachChild(answerText);

		answer = "";

		// Everything starts hidden and the speak button disabled. updateGame reveals play only
		// after the intro sequence finishes.
		for (WordCard tile : wordTiles) {
			tile.hide();
		}
		meaningText.setVisible(false);
		speakButton.disable();

		return scene;
	}

	/**
	 * Produces a random permutation by repeatedly drawing a random remaining index from a pool and
	 * removing it. For eleNum 3, draws of 2, 0, 1 give [2,0,1]. eleNum 0 leaves outOrder empty.
	 * outOrder is cleared first, so it can be reused.
	 */
	private void shuffleOrder(int eleNum, List<Integer> outOrder) {
		List<Integer> shuffleTmp = new ArrayList<Integer>();
		outOrder.clear();

		for (int i = 0; i < eleNum; i++) {
			shuffleTmp.add(i);
		}
		while (shuffleTmp.size() > 0) {
			int curr = (int) (Math.random() * shuffleTmp.size());
			outOrder.add((int) shuffleTmp.get(curr));
			shuffleTmp.remove(curr);
		}
	}

	GameWordEntry currentEntry;
	int entryIndex = -1;
	/**
	 * Because it is created without a looper argument, this Handler runs its callback on the
	 * looper of the thread that constructs the activity. The speak Timer thread sends a message
	 * here so playback happens on that thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			soundManager.playWord(currentEntry);

			return false;
		}
	});

	/**
	 * Runs every frame from the scene's onManagedUpdate. It has three branches: intro still
	 * running (hide and reset), time left (play), or time up (show results once).
	 */
	private void updateGame(float pSecondsElapsed) {
		if (answerPanel.finished) {
			scoreHud.addTime(true, 0);
			if (scoreHud.timeLeft != 0) {
				speakButton.enable();
				String cure = currentWord;
				// Recomputes the tile layout every frame. An entry containing a space uses the
				// three-column phrase layout.
				layoutTiles(cure.contains(" "));

				// While advancing is false the player is answering. Once the advance timer sets
				// it, the else branch swaps in the next entry within a single frame.
				if (advancing == false) {
					if (timerScheduled == false) {
						final Timer speakTimer = new Timer(true);
						// Speaks the word 300 ms after the round starts. The TimerTask cancels its
						// own Timer so the thread ends after one run.
						speakTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								handler.sendEmptyMessage(0);
								speakTimer.cancel();
							}

						}, 300);
						timerScheduled = true;
					}

					for (int i = 0; i < words.size(); i++) {
						wordTiles.get(i).update(pSecondsElapsed, soundManager);
						roundPlayed = true;
						if (wordTiles.get(i).pressed) {
							// resetPending marks a press not yet judged. Clearing it after judging
							// makes each press count only once, even though pressed stays true
							// across frames.
							if (wordTiles.get(i).resetPending && correctCount < words.size()) {
								// Tiles must be tapped in the original word order. For words
								// [a,b,c] and order [2,0,1], the tiles show c,a,b, so the correct
								// taps are tile 1, then tile 2, then tile 0.
								if (wordTiles.get(i).getText().equalsIgnoreCase(words.get(correctCount))) {
									wordTiles.get(i).blinking = false;
									correctCount++;
									scoreHud.addScore(1);
									if (GamePrefs.isSoundGameOn(getApplicationContext())) {
										soundManager.playCorrectSound(stage);
									}
									stage += 1;
									if (stage >= 6)
										stage = 6;

									// Phrase words are joined with spaces, while single-word
									// pieces are appended directly.
									if (currentEntry.getName().contains(" ")) {
										answer += " " + wordTiles.get(i).getText();
									} else {
										answer += wordTiles.get(i).getText();
									}
									answerText.setText(answer);

									// The entry is complete. Every third completed entry in a row
									// adds 5 seconds and restarts the combo.
									if (correctCount >= words.size()) {
										comboCount += 1;
										currentEntry.setNum_correct(currentEntry.getNum_correct() + 1);
										if (comboCount == 3) {
											scoreHud.addTime(true, 5);
											comboCount = 0;
										}

										// hien thi nghia
										meaningText.setVisible(true);

										// After 1500 ms, on the Timer's thread, the round is
										// marked to advance. The update loop then clears the
										// answer, loads the next entry and resets timerScheduled
										// so the new word gets spoken.
										final Timer advanceTimer = new Timer(true);
										advanceTimer.schedule(new TimerTask() {
											@Override
											public void run() {
												advancing = true;
												advanceTimer.cancel();
											}
										}, 1500);
									}
									wordTiles.get(i).resetPending = false;
								} else {
									comboCount = 0;
									scoreHud.addScore(-1);
									soundManager.playSound(EchNgheTuVungSoundManager.SOUND_NAME.SOUND_WRONG);
									wordTiles.get(i).blinking = true;
									wordTiles.get(i).resetPending = false;
								}
							}
						}
					}
					// Unused tiles are kept inactive but still updated each frame.
					for (int i = words.size(); i < wordTiles.size(); i++) {
						wordTiles.get(i).setActive(false);
						wordTiles.get(i).update(pSecondsElapsed, soundManager);
					}
				} else {
					// Runs once per completed entry. It clears the built answer, loads and shows
					// the next entry, and re-arms the speak timer.
					answer = "";
					meaningText.setVisible(false);
					answerText.setText(answer);
					// roll new word here
					loadNextWord();
					refreshWordTiles();
					timerScheduled = false;
					advancing = false;
				}
			} else {
				// Time is up. The result screen is built only if a round was played since the last
				// one, because roundPlayed is cleared here.
				if (roundPlayed) {
					showResultScreen();
					roundPlayed = false;
				}
				for (WordCard tile : wordTiles) {
					tile.hide();
					tile.resetPending = false;
					meaningText.setVisible(false);
				}
			}

			// ending game
			if ((scoreHud.timeLeft == 1) && (endgameToggle == true)) {
				soundManager.playSound(EchNgheTuVungSoundManager.SOUND_NAME.SOUND_ENDGAME);
				endgameToggle = false;
			}
			if (scoreHud.timeLeft == 2 && endgameToggle == false) {
				soundManager.playSound(EchNgheTuVungSoundManager.SOUND_NAME.SOUND_ENDGAME);
				endgameToggle = true;
			}
			if (scoreHud.timeLeft == 3 && endgameToggle == true) {
				soundManager.playSound(EchNgheTuVungSoundManager.SOUND_NAME.SOUND_ENDGAME);
				endgameToggle = false;
			}
		} else {
			// hide all tiles
			for (WordCard tile : wordTiles) {
				tile.hide();
			}
			speakButton.disable();
			meaningText.setVisible(false);
			scoreHud.reset(false);
		}
	}

	/**
	 * Saves the record, disables the bottom row of tiles, and fades in a half-opaque black overlay
	 * with the score text, a scaling banner and buttons. resetRound undoes each of these
	 * attachments.
	 */
	public void showResultScreen() {
		int currHighScore = GamePrefs.getFrogListenRecord(this);
		if (currHighScore < ScoreHud.getScore()) {
			GamePrefs.saveFrogListenRecord(this, ScoreHud.getScore());
		}

		// The bottom-row tiles (12 to 15) sit under the buttons, so their touch areas are removed
		// here and re-registered in resetRound.
		for (int i = 12; i < 16; i++) {
			scene.unregisterTouchArea((ITouchArea) wordTiles.get(i).getTouchArea());
		}

		resultText = new Text(240, 400, resources.exitPauseFont, getString(GameStrings.gameechtuvung_score, ScoreHud.getScore()),
				200, new TextOptions(AutoWrap.WORDS, LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.CENTER), getVertexBufferObjectManager());

		// Replay restarts on any touch event on the button, not only on release.
		replayButton = new TextButton(122, 60, 220, 90, resources.wordButtonTexture, getVertexBufferObjectManager(), resources.scoreFont, 200) {
			@Override
			public boolean onAreaTouched(final org.andengine.input.touch.TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				resetRound();
				return true;
			}
		};

		answerText.setVisible(false);

		if (forTest == false) {
			exitButton = new TextButton(355, 60, 220, 90, resources.wordButtonTexture, getVertexBufferObjectManager(), resources.scoreFont, 200) {
				@Override
				public boolean onAreaTouched(final org.andengine.input.touch.TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					GameEchNgheTuVungActivity.this.finish();
					return true;
				}
			};
		} else {
			// In test mode a single full-width exit button replaces both buttons, and it finishes
			// only on ACTION_UP.
			exitButton = new TextButton(238, 60, 440, 90, resources.wordButtonTexture, getVertexBufferObjectManager(), resources.scoreFont, 200) {
				@Override
				public boolean onAreaTouched(final org.andengine.input.touch.TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// only on touch release
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
						GameEchNgheTuVungActivity.this.finish();
					}
					return true;
				}
			};
		}

		// endgame visibility
		endgameToggle = true;

		// animating overlay here

		overlay.setColor(org.andengine.util.adt.color.Color.BLACK);
		overlay.setAlpha(0);
		overlay.registerEntityModifier(new org.andengine.entity.modifier.AlphaModifier(ThungHangConfig.fadeDuration, 0, 0.5f));

		scene.attachChild(overlay);
		scene.attachChild(resultText);
		scene.attachChild(titleSprite);

		if (!forTest) {
			scene.attachChild(replayButton);
			scene.registerTouchArea((ITouchArea) replayButton);
			replayButton.setText(getString(GameStrings.gamethunghang_replay));
		}

		scene.attachChild(exitButton);
		scene.registerTouchArea((ITouchArea) exitButton);
		exitButton.setText(getString(GameStrings.gamethunghang_exit));

		titleSprite.setScale(0);
		titleSprite.registerEntityModifier(new ScaleModifier(ThungHangConfig.fadeDuration, 0, 0.65f));

		speakButton.disable();
	}

	/**
	 * Reverses showResultScreen and starts a new game. It restores touch areas, resets the score
	 * HUD and timer, loads a new entry, and replays the intro sequence.
	 */
	final void resetRound() {
		for (int i = 12; i < 16; i++) {
			scene.registerTouchArea((ITouchArea) wordTiles.get(i).getTouchArea());
		}

		scoreHud.reset(false);
		scoreHud.setTimeLeft(timeRemaining);
		loadNextWord();
		refreshWordTiles();
		answerPanel.onStart();
		answerPanel.reset();
		answerPanel.startSequence(GameConfig.sequenceStart, GameConfig.sequenceEnd);

		scene.detachChild(titleSprite);
		scene.detachChild(overlay);
		scene.detachChild(resultText);
		scene.unregisterTouchArea((ITouchArea) resultText);
		if (!forTest) {
			scene.detachChild(replayButton);
			scene.unregisterTouchArea((ITouchArea) replayButton);
		}
		scene.detachChild(exitButton);
		scene.unregisterTouchArea((ITouchArea) exitButton);

		// A fresh answer text replaces the old one for each replay.
		scene.detachChild(answerText);
		answerText = new Text(240, textY - 85, resources.answerFont, "", 200, new TextOptions(AutoWrap.WORDS,
				LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.CENTER), getVertexBufferObjectManager());
		scene.attachChild(answerText);
		answer = "";
		timerScheduled = false;
	}

	/**
	 * Utilities section
	 */
	private void loadNextWord() {
		// Clears the per-entry progress before picking the entry, so the tap checks start at the
		// first word again.
		correctCount = 0;
		stage = 1;

		// Picks the next entry using the previous index, which starts at -1 before the first pick.
		entryIndex = RandomUtils.pickDifferentEntry(entryIndex, entries);
		currentEntry = entries.get(entryIndex);

		downloadAudio(currentEntry.getName());

		// Splits the entry name into the tile words and reshuffles their display order. The
		// shuffle must follow the split because it uses words.size().
		words = StringUtils.splitWords(entries.get(entryIndex).getName());
		meaning = entries.get(entryIndex).getMeanForGame(this);
		currentWord = entries.get(entryIndex).getName();
		shuffleOrder(words.size(), shuffledOrder);
		soundManager.playWordFor(entries.get(entryIndex), this);
		soundManager.loadRandomCorrectSound(this);
	}

	/**
	 * Phrase layout uses three columns at x = 90 + column*160, giving 90, 250 or 410. Tiles 0 to 8
	 * fill three rows, and tiles 9 to 15 all share row y=15. Word layout uses four columns, as in
	 * onCreateScene, but shifted 5 px up.
	 */
	private void layoutTiles(boolean isPhrase) {
		if (wordTiles == null) {
			return;
		}
		final int X_SEP = 120;
		int x, y;
		int numCol = 4;

		if (isPhrase) {
			numCol = 3;
			for (int i = 0; i < 16; i++) {
				if (i < 3) {
					y = 445;
				} else if (i >= 3 && i <= 5) {
					y = 295;
				} else if (i >= 6 && i <= 8) {
					y = 155;
				} else {
					y = 15;
				}
				x = 90 + (i % numCol) * (X_SEP + 40);
				wordTiles.get(i).setPosition(x, y);
			}
		} else {
			numCol = 4;
			for (int i = 0; i < 16; i++) {
				if (i < 4) {
					y = 445;
				} else if (i >= 4 && i <= 7) {
					y = 295;
				} else if (i >= 8 && i <= 11) {
					y = 155;
				} else {
					y = 15;
				}
				x = 50 + (i % numCol) * X_SEP;
				wordTiles.get(i).setPosition(x, y);
			}
		}
	}

	/**
	 * Resets the used tiles with the newly shuffled words and deactivates the rest. Call it after
	 * loadNextWord, which fills words and shuffledOrder.
	 */
	private void refreshWordTiles() {
		meaningText.setText(meaning);
		for (int i = 0; i < words.size(); i++) {
			if (i < wordTiles.size()) {
				wordTiles.get(i).reset();
				wordTiles.get(i).setText(words.get(shuffledOrder.get(i)));
			}
		}
		for (int i = words.size(); i < wordTiles.size(); i++) {
			if (i < wordTiles.size()) {
				wordTiles.get(i).reset();
				wordTiles.get(i).setActive(false);
			}
		}
	}
}
