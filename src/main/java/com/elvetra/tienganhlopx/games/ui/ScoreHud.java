/*
 * Draws a top banner with a back button, a score label and a minutes:seconds countdown on the
 * given scene. The constructor only builds these entities. layout attaches them and starts a
 * repeating one-second timer, which lowers secondsLeft only while counting is true. addTime, reset
 * and addPoint change the state and rewrite the texts, and only addTime rewrites the clock texts.
 */
package com.elvetra.tienganhlopx.games.ui;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;
import com.elvetra.tienganhlopx.games.vocabfrog.EchTuVungResources;

import org.andengine.engine.Engine;

public class ScoreHud extends GameScene {

	private static int barHeight = LayoutScaleUtil.ratio(480, 6.4f);
	private String scoreLabel;
	private org.andengine.entity.text.Text minutesText,secondsText,colonText,scoreText;
	private org.andengine.entity.sprite.Sprite bar; // score banner
	private org.andengine.entity.sprite.Sprite backButton; // back button
	public int score;
	public int secondsLeft = GameConfig.TIME_LIMIT_SECONDS;
	/**
	 * Only addTime sets this flag, and reset goes through addTime. While it is false, timer ticks
	 * leave secondsLeft unchanged.
	 */
	boolean counting = false;
	org.andengine.engine.handler.timer.TimerHandler timer;


	public ScoreHud(Engine engine, final BaseGameActivity parentActivity, org.andengine.entity.scene.Scene vbManager,
			final BaseGameActivity activity, org.andengine.opengl.vbo.VertexBufferObjectManager vbom,
			EchTuVungResources resources) {
		super();
		this.engine = engine;
		this.vertexBufferManager = vbManager;
		this.activity = activity;
		this.scoreLabel = this.activity.getResources().getString(GameStrings.score_prefix) + " " + String.valueOf(0);
		// If barHeight were 80, the banner's x would be 240 - 20 = 220, its y 800 - 40 = 760 and
		// its width 480 + 20 = 500.
		bar = new org.andengine.entity.sprite.Sprite((float)
				(480 /2 - barHeight/4) ,(float)(800 - barHeight/2),(float)(480 + barHeight/4), barHeight, resources.scoreBannerTexture, vbom);

		backButton = new org.andengine.entity.sprite.Sprite(  3* (barHeight*0.85f) / 5,bar.getY(), barHeight*0.85f, barHeight*0.85f,	resources.backButtonTexture, vbom)
		{
			
			@Override
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// The touch down posts onBackPressed through runOnUiThread, as in QuitButton.
				if (!pSceneTouchEvent.isActionDown())
					return true;
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						parentActivity.onBackPressed();
						
					}
				});
				return true;
				
			}
		};


		minutesText = new org.andengine.entity.text.Text(370, 800 - barHeight/2,
				resources.scoreFont, String.valueOf(secondsLeft / 60),50,vbom);

		secondsText = new org.andengine.entity.text.Text(420, 800 - barHeight/2,
				resources.scoreFont, String.valueOf(secondsLeft - (secondsLeft / 60 * 60)),50, vbom);

		colonText = new org.andengine.entity.text.Text(390, 800 - barHeight/2,
				resources.scoreFont, ":",50,vbom);

		scoreText = new org.andengine.entity.text.Text(230, 800 - barHeight/2,
				resources.scoreFont, scoreLabel,50,vbom);
	}


	public void layout() {
		vertexBufferManager.attachChild(bar);
		int bButtonBoxHeight = (int) backButton.getHeight();
		int bButtonBoxWidth = (int) backButton.getWidth();
		// With barHeight 80 the button is 68 high, offset is 6 and y is 800 - 6 - 34 = 760, the
		// banner's own y. The x given in the constructor is replaced here.
		int offset = ( barHeight - bButtonBoxHeight )/2;
		backButton.setPosition(bButtonBoxWidth/2 + 20,800 - offset-bButtonBoxHeight/2);
		vertexBufferManager.attachChild(backButton);
		vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) backButton);
		vertexBufferManager.attachChild(scoreText);
		vertexBufferManager.attachChild(minutesText);
		vertexBufferManager.attachChild(secondsText);
		vertexBufferManager.attachChild(colonText);
		// Each call to layout registers another timer, and the timer field keeps only the latest
		// one.
		startTimer(vertexBufferManager);
	}

	public void addTime(boolean trigger, int delta){
		counting = trigger;
		// Nothing clamps the value here, so 10 seconds with a delta of -20 gives -10, shown as 0
		// and -10, until a tick while counting sets it back to 0.
		this.secondsLeft = secondsLeft + delta;
		this.minutesText.setText(String.valueOf(secondsLeft / 60));
		this.secondsText.setText(String.valueOf(secondsLeft - (secondsLeft / 60 * 60)));
	}

	public void startTimer(org.andengine.entity.scene.Scene scene) {
		timer = new org.andengine.engine.handler.timer.TimerHandler(1f, true, new org.andengine.engine.handler.timer.ITimerCallback()
		{

			@Override
			public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler pTimerHandler) {
				if(counting){
					secondsLeft--;
					// The clamp holds the countdown at zero while counting stays true. The clock
					// texts are not rewritten on a tick.
					if(secondsLeft < 0){
						secondsLeft = 0;
					}
				}
			}
		});
		scene.registerUpdateHandler(timer);
	}

	public void reset(boolean start){
		this.score = 0;
		this.secondsLeft = GameConfig.TIME_LIMIT_SECONDS;
		scoreText.setText(activity.getResources().getString(GameStrings.score_prefix) + " " + String.valueOf(score));
		// A delta of 0 makes addTime only rewrite the clock texts and set counting from start.
		addTime(start,0);
	}
	/**
	 * Each point builds the label again from the string resource; scoreLabel is read only in the
	 * constructor.
	 */
	public void addPoint(){
		this.score++;
		scoreText.setText(activity.getResources().getString(GameStrings.score_prefix) + " " + String.valueOf(score));
	}

}
