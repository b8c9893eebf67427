/*
 * Runs a timed spelling game. Each round picks a word, shows its picture, splits its name with
 * StringUtils.splitWords and places the pieces shuffled on tiles from a 4 by 4 grid; the player
 * taps them in order to rebuild the word. onCreateScene builds everything once, and the scene's
 * onManagedUpdate calls updateGame every frame. updateGame waits for roundController's start
 * sequence, judges taps against matchedCount, moves to the next word once a timer thread sets
 * needsReset, and shows the end screen when gameFlow.secondsLeft reaches 0. restartGame undoes the
 * end screen and starts the sequence again, and the best score is written to GamePrefs at game end
 * and in finish.
 */
package com.elvetra.tienganhlopx.games.vocabfrog;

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
import com.elvetra.tienganhlopx.games.echnghetuvung.EchNgheTuVungSoundManager;
import com.elvetra.tienganhlopx.games.echnghetuvung.EchNgheTuVungSoundManager.SOUND_NAME;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.thunghang.ThungHangConfig;
import com.elvetra.tienganhlopx.games.utils.RandomUtils;
import com.elvetra.tienganhlopx.games.ui.QuitButton;
import com.elvetra.tienganhlopx.games.ui.ScoreHud;
import com.elvetra.tienganhlopx.games.ui.WordCard;
import com.elvetra.tienganhlopx.games.ui.WordImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import com.elvetra.tienganhlopx.games.ui.OnPressListener;

public class GameEchTuVungActivity2 extends BaseGameActivity {
	/**
	 * All 16 tiles are made once. For each word only the first wordLetters.size() tiles get labels
	 * and the rest are disabled, so a word with more than 16 pieces would index past the list.
	 */
	private List<WordCard> letterTiles;
	private WordImage wordImage;
	GameWordEntry currentWord;
	private QuitButton controlPanel;
	
	private Sprite banner;
	private Rectangle overlay;
	private  Text scoreText;
	private TextButton replayButton;
	private TextButton exitButton;
	private SequenceScene roundController;
	private int lastIndex;
	EchNgheTuVungSoundManager soundManager;
	private boolean answerChecked = false;
	private ScoreHud gameFlow;
	/**
	 * Volatile because a Timer thread sets it while the engine's update thread reads and clears
	 * it.
	 */
	volatile boolean needsReset;
	private String wordLabel;
	private String wordName;
	private String typedText;
	/**
	 * A permutation of piece indices: tile i shows wordLetters.get(shuffleOrder.get(i)).
	 */
	private List<Integer> shuffleOrder;
	private List<String> wordLetters;
	private String wordMeaning;
	private Text answerText;
	private Text meaningText;
	private final boolean debugMode = false;
	/**
	 * Flips at each of the last three seconds so the end-game sound plays once per second instead
	 * of once per frame.
	 */
	private boolean endSoundPending = true;
	/**
	 * Passed to playCorrectSound. It rises with each correct tap in a word, is capped at 6 and
	 * goes back to 1 for each new word.
	 */
	private int comboLevel = 1;
	private EchTuVungResources resources;
	private Scene scene;
	/**
	 * Measured from the top of the 800-pixel-high camera, 15% of the screen height down.
	 */
	private final float questionY = 800 - LayoutScaleUtil.toPixelHeight(0.15f);
	BuildableBitmapTextureAtlas atlasTexture;

	/**
	 * Creates the lists and helpers that onCreateResources and onCreateScene use later.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		matchedCount = 0;
		letterTiles = new ArrayList<WordCard>();
		shuffleOrder = new ArrayList<Integer>();
		resources = new EchTuVungResources(this, getEngine(), getVertexBufferObjectManager());
		soundManager = new EchNgheTuVungSoundManager(this);
		atlasTexture = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}
	
	// Engine setup with a fixed 480x800 portrait camera
	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, 480, 800);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		return engineOptions;
	}
	@Override
	public void onBackPressed()
	{	
		super.onBackPressed();	    
	}
	/**
	 * Saving here means that leaving through the exit button or the back key also records the
	 * score.
	 */
	@Override
	public void finish()
	{	saveBestScore();	
		super.finish();
	}


	/**
	 * Writes only when the scene's HUD and the entries both exist and the score beats the stored
	 * record.
	 */
	private void saveBestScore()
	{	if (gameFlow != null && entries != null)
	{

		if (GamePrefs.getFrogGame3Record(this) < gameFlow.score)
			GamePrefs.saveFrogGame3Record(this, gameFlow.score);
	}
	}

	// Loads textures, fonts and sounds
	@Override
	protected void onCreateResources() 
	{	    	
		resources.loadAllAssets();
		soundManager.loadSounds();
	}

	// Releases textures, fonts and sounds
	@Override
	public void onDestroyResources() 
	{	
		Log.d("Doe", "GameEchTuVungActivity onDestroyResources");
		resources.unloadAllAssets();		
		soundManager.release();
		// Exceptions from the parent's cleanup are caught and dropped, so this method returns
		// normally.
		try
		{
			super.onDestroyResources();
		}
		catch (Exception e)
		{
		}
	}

	// Builds the game scene
	@Override
	protected Scene onCreateScene() {	
		// The scene drives the game loop on every update
		scene = new Scene() {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				updateGame(pSecondsElapsed);
			}
		};
		
		// Must run before the tiles and image below, which read wordLetters, shuffleOrder,
		// wordName and wordMeaning.
		loadNextWord();
		// Background
		Sprite background;
		background =  new  Sprite(240, 400,resources.backgroundTexture,  getVertexBufferObjectManager());
		scene.attachChild( background);

		banner = new Sprite(240, 600,resources.endBannerTexture,  getVertexBufferObjectManager());

		overlay = new Rectangle(240, 400, 480, 800,getVertexBufferObjectManager());



		gameFlow = new ScoreHud(mEngine,this, scene, this, getVertexBufferObjectManager(), resources);
		gameFlow.layout();
		// Create word cards
		for (int i = 0; i < 16; i++)
		{
			if (i < 4)
			{
				letterTiles.add(new WordCard(50 + (i%4) * 120, 450, mEngine, scene, this, getVertexBufferObjectManager(), resources, ""));
			}
			else if (i >= 4 && i <= 7)
			{
				letterTiles.add(new WordCard(50 + (i%4) * 120, 300, mEngine, scene, this, getVertexBufferObjectManager(), resources, ""));
			}
			else if (i >= 8 && i <= 11)
			{
				letterTiles.add(new WordCard(50 + (i%4) * 120, 150, mEngine, scene, this, getVertexBufferObjectManager(), resources, ""));
			}
			else
			{
				letterTiles.add(new WordCard(50 + (i%4) * 120, 0, mEngine, scene, this, getVertexBufferObjectManager(), resources, ""));
			}
			letterTiles.get(i).detach();
		}
		// For example, pieces [c, a, t] with shuffleOrder [2, 0, 1] label tiles 0-2 as t, c, a.
		for (int i = 0; i < wordLetters.size(); i++)
		{
			letterTiles.get(i).setText(wordLetters.get(shuffleOrder.get(i)));	
		}
		// Builds the image file name. "Ice-cream Cone" becomes "ice_cream_cone.jpg": lowercased,
		// trimmed, and spaces and hyphens turned into underscores.
		String newName = wordName.toString().toLowerCase(Locale.getDefault()).trim();
		if (newName.contains(" "))
		{
			newName = newName.replace(" ", "_");
		}
		if (newName.contains("-"))
		{
			newName = newName.replace("-", "_");
		}
		wordImage = new WordImage(mEngine, this, scene, this, getVertexBufferObjectManager(), resources, newName+".jpg");
		wordImage.show();

		// Create control panel
		controlPanel = new QuitButton(mEngine, this, scene, this, getVertexBufferObjectManager(), resources);
		controlPanel.show();
		// The speaker button plays the current word.
		controlPanel.setListener(new SpeakerPressListener(this));
		// Create question text
		meaningText = new Text(220, questionY, resources.questionFont, 
				"", 200, 
				new TextOptions(AutoWrap.WORDS, LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.LEFT), getVertexBufferObjectManager());		
		// The meaning is set now but hidden below, and appears only when the word is completed.
		meaningText.setText(wordMeaning.toString());
		scene.attachChild( meaningText);




		// updateGame treats the round as live only once this controller reports finished.
		roundController = new SequenceScene(mEngine, scene, scene, this, getVertexBufferObjectManager(), resources, soundManager);
		roundController.onStart();
		roundController.startSequence(GameConfig.sequenceStart, GameConfig.sequenceEnd);	
		// The listener does nothing; updateGame polls roundController.finished instead.
		roundController.setFinishListener(new com.elvetra.tienganhlopx.games.beca.listeners.ActionListener() {
			@Override
			public void onAction() {
			}
		});

		// prepare answer- positioned below question text
		answerText = new Text(220, questionY-85,resources.answerFont, 
				"", 200, 
				new TextOptions(AutoWrap.WORDS, LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.LEFT), getVertexBufferObjectManager());

		scene.attachChild( answerText);

		typedText = "";
		// hide all words
		for (WordCard word : letterTiles)
		{
			word.hide();
		}

		meaningText.setVisible(false);


		controlPanel.disable();
		wordImage.disable();



		// return scene
		return scene;
	}

	/**
	 * Builds a random permutation of 0..maxNumber-1 into indices by repeatedly taking a random
	 * element out of a pool. For example, 3 may give [1, 2, 0]; 0 leaves indices empty.
	 */
	private void shuffleIndices(int maxNumber, List<Integer> indices)
	{
		List<Integer> randomOne = new ArrayList<Integer>();
		indices.clear();
		for (int i = 0; i < maxNumber; i++)
		{
			randomOne.add(i);
		}
		while (randomOne.size() > 0)
		{
			// Math.random() is in [0, 1), so index always falls in 0..size-1.
			int index = (int)(Math.random() * randomOne.size());
			indices.add(randomOne.get(index));
			randomOne.remove(index);
		}	
	}
	/**
	 * Pieces matched so far in the current word; the next expected piece is
	 * wordLetters.get(matchedCount).
	 */
	int matchedCount;
	/**
	 * Words completed in a row since the last wrong tap. Every third one adds 5 seconds.
	 */
	int comboCount = 0;
	int wordIndex = -1;
	
	/**
	 * Has three states. Before the start sequence finishes it keeps everything hidden and the HUD
	 * reset. While time remains it plays the round. Once time is 0 it shows the end screen once.
	 */
	private void updateGame(float dt)
	{
		if (roundController.finished)
		{			
			gameFlow.addTime(true, 0);
			if (gameFlow.secondsLeft != 0)
			{
				controlPanel.enable();
				wordImage.enable();


				layoutLetters();

				// active letters and check answer if needed
				if (!needsReset)
				{
					// A tile is judged once both tapped and finished are set. Clearing finished
					// afterwards stops the same tap from being judged again on later frames.
					for (int i = 0; i < wordLetters.size(); i++)
					{
						letterTiles.get(i).update(dt, soundManager);					
						answerChecked = true;
						if (letterTiles.get(i).tapped && letterTiles.get(i).finished)
						{
							if (matchedCount < wordLetters.size())
							{
								// The tapped label is compared to the next expected piece,
								// ignoring case. With pieces [c, a, t] and matchedCount 1, a tile
								// reading "A" matches.
								if (letterTiles.get(i).getText().equalsIgnoreCase(wordLetters.get(matchedCount)))
								{	
									letterTiles.get(i).animating = false;
									matchedCount ++;
									if (GamePrefs.isSoundGameOn(getApplicationContext()))
									{										
										soundManager.playCorrectSound(comboLevel);
									}
									// After five correct taps in a word the level stays at 6.
									comboLevel ++;	
									if (comboLevel >= 6)
										comboLevel = 6;
									// update input text
									if (currentWord.getName().contains(" "))
										typedText += " "+letterTiles.get(i).getText();
									else
										typedText += letterTiles.get(i).getText();
									answerText.setText(typedText);

									// finished?
									if (matchedCount >= wordLetters.size())
									{
										// track combo count
										comboCount ++;
										currentWord.setNum_correct(currentWord.getNum_correct() + 1);
										// The third word completed in a row adds 5 seconds and
										// starts the count over.
										if (this.comboCount == 3)
										{
											this.gameFlow.addTime(true, 5);
											this.comboCount = 0;
										}

										// store last item
										lastIndex = i;
										gameFlow.addPoint();
										soundManager.playWord(currentWord);
										meaningText.setVisible(true);
										// A daemon Timer sets needsReset after 1.5 seconds and
										// cancels itself. Until then the meaning stays visible and
										// the else branch below does not run.
										final Timer timer = new Timer(true);
										timer.schedule(new java.util.TimerTask()
										{
											@Override
											public void run() 
											{
												needsReset = true;
												timer.cancel();
											}
										}, 1500);
									}
									letterTiles.get(i).finished = false;
								}
								else
								{
									// A wrong tap breaks the word streak but leaves comboLevel as
									// it is.
									comboCount = 0;
									soundManager.playSound(SOUND_NAME.SOUND_WRONG);
									letterTiles.get(i).animating = true;
									letterTiles.get(i).finished = false;
									lastIndex = i;
								}
							}					
						}
					}	
					// Unused tiles are disabled again every frame but still updated.
					for (int i = wordLetters.size();  i < letterTiles.size(); i++)
					{
						letterTiles.get(i).setEnabled(false);
						letterTiles.get(i).update(dt, soundManager);
					}
				}
				else
				{
					// Move on to the next word
					this.typedText = "";
					meaningText.setVisible(false);
					answerText.setText(typedText);

					// Order matters: loadNextWord sets the new word's data, resetWordViews draws
					// it, and needsReset is cleared last so tiles are judged only against the new
					// word.
					loadNextWord();

					resetWordViews();
					needsReset = false;
				}
				// countdown sound for the last seconds
				if (gameFlow.secondsLeft == 1)
				{
					if (endSoundPending)
					{
						soundManager.playSound(SOUND_NAME.SOUND_ENDGAME);				
						endSoundPending = false;
					}			
				}
				if (gameFlow.secondsLeft == 2)
				{
					if (!endSoundPending)
					{
						soundManager.playSound(SOUND_NAME.SOUND_ENDGAME);				
						endSoundPending = true;
					}			
				}	
				if (gameFlow.secondsLeft == 3)
				{
					if (endSoundPending)
					{
						soundManager.playSound(SOUND_NAME.SOUND_ENDGAME);				
						endSoundPending = false;
					}			
				}	
			}
			else
			{	 		  
				// answerChecked is set on every live frame, so the end screen is built once per
				// game end.
				if (answerChecked)
				{
					showEndScreen();	
					answerChecked = false;
				}
				for (WordCard word : letterTiles)
				{
					word.hide();		
					word.finished = false;
					meaningText.setVisible(false);
					wordImage.setVisible(false);
				}
			}
		}
		else
		{
			// Runs each frame of the start sequence, keeping the tiles hidden and the HUD reset
			// until roundController finishes.
			for (WordCard word : letterTiles)
			{
				word.hide();
			}
			controlPanel.disable();
			wordImage.disable();
			meaningText.setVisible(false);
			gameFlow.reset(false);
		}
	} 
	
	/**
	 * Stops the bottom-row tiles 12-15 from taking touches, since that row lies under the replay
	 * and exit buttons. It then fades in a half-black overlay and scales in the banner, score text
	 * and buttons.
	 */
	public void showEndScreen()
	{
		if (GamePrefs.getFrogGame3Record(this) < gameFlow.score)
			GamePrefs.saveFrogGame3Record(this, gameFlow.score);
		for (int i = 12; i < 16; i++)
		{
			scene.unregisterTouchArea((ITouchArea) letterTiles.get(i).getTouchArea());
		}


		scoreText = new Text(240, 400, resources.exitFont,
				getString(GameStrings.gameechtuvung_score, gameFlow.score), 200,
				new TextOptions(AutoWrap.WORDS, LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.CENTER), getVertexBufferObjectManager());


		// Acts on finger release only, and returns false so the touch event stays unconsumed.
		replayButton = new TextButton(122, 60, 220, 90, resources.wordButtonTexture, getVertexBufferObjectManager(), resources.scoreFont,200)
				 {
					 public boolean onAreaTouched(TouchEvent ev
							 , float x, float y)
					 {

						 // The button acts on release. Returning false
						 // leaves the event unconsumed.
						 if (ev.getAction() == MotionEvent.ACTION_UP)
						 {
							 restartGame();
						 }
						 return false;
					 }
				 };
				 answerText.setVisible(false);

				 exitButton = new TextButton(355, 60, 220, 90, resources.wordButtonTexture, getVertexBufferObjectManager(), resources.scoreFont,200)
						 {
					 public boolean onAreaTouched(TouchEvent ev
							 , float x, float y)
					 {

						 if (ev.getAction() == MotionEvent.ACTION_UP)
						 {

							 finish();
						 }
						 return false;
					 }
						 }
						 ;
						 endSoundPending = true;
						 overlay.setColor(Color.BLACK);
						 overlay.setAlpha(0);
						 overlay.registerEntityModifier(new org.andengine.entity.modifier.AlphaModifier(ThungHangConfig.fadeDuration, 0, 0.5f));

						 // Attach order is draw order: the overlay goes beneath the score, banner
						 // and buttons.
						 scene.attachChild( overlay);
						 scene.attachChild( scoreText);
						 scene.attachChild( banner);

						 scene.attachChild( replayButton);
						 scene.registerTouchArea((ITouchArea) replayButton);
						 scene.attachChild( exitButton);
						 scene.registerTouchArea((ITouchArea) exitButton);

						 replayButton.setText(getResources().getString(GameStrings.gamethunghang_replay));
						 exitButton.setText(getResources().getString(GameStrings.gamethunghang_exit));
						 banner.setScale(0);
						 banner.registerEntityModifier(new org.andengine.entity.modifier.ScaleModifier(ThungHangConfig.fadeDuration, 0, 0.65f));


						 controlPanel.disable();
						 wordImage.disable();

						 if (GamePrefs.getFrogGame3Record(this) < gameFlow.score)
							 GamePrefs.saveFrogGame3Record(this, gameFlow.score);

					}

					/**
					 * Reverses showEndScreen. It re-enables tiles 12-15, resets the HUD and word,
					 * and restarts the start sequence so updateGame waits again. It also puts a
					 * fresh, visible answerText in place of the one hidden at game end.
					 */
					final void restartGame()
					{
						for (int i = 12; i < 16; i++)
						{
							scene.registerTouchArea((ITouchArea) letterTiles.get(i).getTouchArea());
						}
						gameFlow.reset(false);
						loadNextWord();
						resetWordViews();

						roundController.onStart();
						roundController.reset();
						roundController.startSequence(GameConfig.sequenceStart, GameConfig.sequenceEnd);

						scene.detachChild( banner);
						scene.detachChild( overlay);
						scene.detachChild( scoreText);
						scene.unregisterTouchArea((ITouchArea) scoreText);
						scene.detachChild( replayButton);
						scene.detachChild( exitButton);
						scene.unregisterTouchArea((ITouchArea) replayButton);
						scene.unregisterTouchArea((ITouchArea) exitButton);

						scene.detachChild( answerText);
						answerText = new Text(220, questionY-85,resources.answerFont, 
								"", 200, 
								new TextOptions(AutoWrap.WORDS, LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.LEFT), getVertexBufferObjectManager());

						scene.attachChild( answerText);

						typedText = "";
					}

					/**
					 * Resets the per-word counters, picks an entry through
					 * RandomUtils.pickDifferentEntry, derives its pieces, name and meaning,
					 * shuffles the tile order and plays the word. The screen changes only when
					 * resetWordViews runs after it.
					 */
					private void loadNextWord() {
						matchedCount = 0;
						lastIndex = -1;
						comboLevel = 1;
						wordIndex = RandomUtils.pickDifferentEntry(wordIndex, entries);
						currentWord = entries.get(wordIndex);
						wordLetters = StringUtils.splitWords(entries.get(wordIndex).getName());
						wordName = entries.get(wordIndex).getName();
						wordMeaning = entries.get(wordIndex).getMeanForGame(this);
						wordLabel = entries.get(wordIndex).getName();
						shuffleIndices(wordLetters.size(), shuffleOrder);
						soundManager.playWordFor(entries.get(wordIndex), this);
						soundManager.loadRandomCorrectSound(this);
					}

					// Puts the 16 tiles back on their fixed grid rows
					private void layoutLetters(){
						if(letterTiles == null || letterTiles.size() == 0 ){
							return;
						}
						for (int i = 0; i < 16; i++){
							int y = 0;
							if (i < 4){
								y = 445;
							}
							else if (i >= 4 && i <= 7)
							{
								y = 295;
							}
							else if (i >= 8 && i <= 11)
							{
								y = 155;
							}
							else{
								y = 15;
							}
							int x = 50 + (i%4) * 120;
							letterTiles.get(i).setPosition(x, y);
						}
					}

					// Rebuilds the image, meaning text and letter tiles for the current word
					private void resetWordViews(){

						String newName = wordName.toString().toLowerCase(Locale.getDefault()).trim();
						if (newName.contains(" "))
						{
							newName = newName.replace(" ", "_");
						}
						if (newName.contains("-"))
						{
							newName = newName.replace("-", "_");
						}
						wordImage = new WordImage(mEngine, this, scene, this, getVertexBufferObjectManager(), resources, newName+".jpg");					
						wordImage.show();


						scene.detachChild( meaningText);
						meaningText = new Text(220, questionY, resources.questionFont, 
								"", 200, 
								new TextOptions(AutoWrap.WORDS, LayoutScaleUtil.toPixelWidth(0.85f), HorizontalAlign.LEFT), getVertexBufferObjectManager());		
						meaningText.setText(wordMeaning.toString());
						scene.attachChild( meaningText);


						meaningText.setVisible(false);

						// reset letters and set their texts
						for (int i = 0; i < wordLetters.size(); i++){
							letterTiles.get(i).reset();
							letterTiles.get(i).setText(wordLetters.get(shuffleOrder.get(i)));	
						}
						for (int i = wordLetters.size(); i < letterTiles.size(); i ++){
							letterTiles.get(i).reset();
							letterTiles.get(i).setEnabled(false);
						}

					}

	/**
	 * currentWord is read at press time, so the speaker always plays whichever word is current.
	 */
	static class SpeakerPressListener implements OnPressListener {

		SpeakerPressListener(GameEchTuVungActivity2 activity) {
			super();
			outer = activity;
		}

		@Override
		public void onPressed() {
			outer.soundManager.playWord(outer.currentWord);
		}

		final GameEchTuVungActivity2 outer;
	}
				}
