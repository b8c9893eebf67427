/*
 * Builds and drives the game's top bar: a banner sprite, a back button that triggers the
 * activity's back action, a minutes:seconds countdown and a score label, all attached to the scene
 * stored in vertexBufferManager. The constructor only creates the entities. show() positions the
 * button, attaches everything, registers the button for touches and starts a repeating one-second
 * timer. The timer lowers timeLeft only while timerRunning is true, which addTime and reset set.
 * The score is static, so it is shared by every ScoreHud.
 */
package com.elvetra.tienganhlopx.games.echnghetuvung.objects;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameConfig;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.echnghetuvung.EchNgheTuVungResources;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;

import org.andengine.engine.Engine;
import org.andengine.entity.text.Text;

public class ScoreHud extends GameScene {

	private Text colonText;
	private Text minutesText;
	private Text secondsText;
	private org.andengine.entity.sprite.Sprite progressBar;
	
	/**
	 * Bar height as an int, so the divisions by 2 and 4 below round down.
	 */
	private static int barSize = LayoutScaleUtil.ratio(480.0F, 6.4F);

	private String scoreText;
	
	/**
	 * Static, so setScore and getScore work without an instance, and reset or addScore on any HUD
	 * changes the value for all.
	 */
	private static int score = 0;
	private Text scoreLabel;
	public int timeLeft;
	private org.andengine.entity.sprite.Sprite pauseButton;
	
	public static void setScore(int s)
	{
		score = s;
	}

	public static int getScore()
	{
		return score;
	}
	
	/**
	 * Replaces timeLeft, stops the countdown by passing false, and refreshes the time texts.
	 */
	public void setTimeLeft(int secs)
	{
		timeLeft = secs;
		addTime(false, 0);
	}


	public ScoreHud(Engine engine, final BaseGameActivity mcActivity, org.andengine.entity.scene.Scene mainScene, 
			BaseGameActivity act, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager, final EchNgheTuVungResources res)
	{
		
		this.engine = engine;
		this.vertexBufferManager = mainScene;
		this.activity = act;

		this.timeLeft = GameConfig.TIME_LIMIT_SECONDS;

		scoreText = this.activity.getResources().getString(GameStrings.score_prefix) + " " + String.valueOf(0);

		Object spriteStaticRef = org.andengine.entity.sprite.Sprite.R;

		// Progress bar
		this.progressBar = new org.andengine.entity.sprite.Sprite(
				240 - barSize / 4, 800 - barSize / 2, 480 + barSize / 4, barSize, res.scoreBannerTexture, 
				vertexBufferObjectManager);


		// Pause button
		float btnScale = barSize * 0.85f;
		// The starting x is replaced in show(); the button is a square 85% of the bar height. Only
		// ACTION_DOWN acts, but every touch is consumed by returning true.
		this.pauseButton = new org.andengine.entity.sprite.Sprite(btnScale * 3 / 5, this.progressBar.getY(), btnScale, btnScale, res.backButtonTexture, 
				vertexBufferObjectManager)
		{
			@Override 
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				if (!pSceneTouchEvent.isActionDown())
					return true;
				// onBackPressed is an Android UI call, while AndEngine delivers touches on its
				// update thread, so the call is posted with runOnUiThread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						mcActivity.onBackPressed();
					}
				});

				return true;
			};
		};



		// Timer and score texts
		float textY = 800 - barSize / 2;
		
		// Splits seconds into minutes and remainder: 125 gives "2" and "5", shown with no zero
		// padding on either side of the colon text at x=390.
		final int minutes = this.timeLeft / 60;
		Object textStaticRef = Text.a;
		// Each Text reserves 50 characters, which is the most that setText can later show.
		this.minutesText = new Text(370, textY, 
				res.scoreFont, String.valueOf(minutes), 50, vertexBufferObjectManager);

		this.secondsText = new Text(420, textY, 
				res.scoreFont, String.valueOf(this.timeLeft - minutes * 60), 50, vertexBufferObjectManager);
		this.colonText = new Text(390, textY, 
				res.scoreFont, ":", 50, vertexBufferObjectManager);

		this.scoreLabel = new Text(230, textY, 
				res.scoreFont, this.scoreText, 50, vertexBufferObjectManager);

	}


	

	public void show()
	{
		this.vertexBufferManager.attachChild(progressBar);

		// Centers the button vertically in the bar: margin = (barSize - h) / 2, so its center y =
		// 800 - margin - h/2, which is about 800 - barSize/2, the bar's own center.
		int pauseHeight = (int) this.pauseButton.getHeight();
		int pauseWidth = (int) this.pauseButton.getWidth();
		int margin = (barSize - pauseHeight) / 2;
		
		this.pauseButton.setPosition(
				15 + pauseWidth/2, 
				800 - margin - pauseHeight/2
				);
		this.vertexBufferManager.attachChild(pauseButton);

		this.vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) pauseButton);

		this.vertexBufferManager.attachChild(scoreLabel);
		this.vertexBufferManager.attachChild(minutesText);
		this.vertexBufferManager.attachChild(secondsText);
		this.vertexBufferManager.attachChild(colonText);
		// The countdown handler is registered on the same scene and does nothing until
		// timerRunning is set.
		this.startTimer(vertexBufferManager);
	}



	
	/**
	 * Sets whether the countdown runs, adds secs (zero just refreshes), and rewrites the minutes
	 * and seconds texts from the new total.
	 */
	public void addTime(boolean timerRunning, int secs)
	{
		this.timerRunning = timerRunning;
		this.timeLeft += secs;

		final int minutes = this.timeLeft / 60;
		this.minutesText.setText(String.valueOf(minutes));
		this.secondsText.setText(String.valueOf(this.timeLeft - minutes * 60));
	}

	
	org.andengine.engine.handler.timer.TimerHandler timerHandler;
	boolean timerRunning;

	public void startTimer(org.andengine.entity.scene.Scene gameScene)
	{
		// Fires every second and re-arms itself because autoReset is true. The callback changes
		// only timeLeft, so the texts show a new value only when addTime runs.
		this.timerHandler = new org.andengine.engine.handler.timer.TimerHandler(1, 
				true,
				new org.andengine.engine.handler.timer.ITimerCallback() {
			@Override
			public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler handler) {
				
				if(timerRunning)
				{
					timeLeft--;
					// Clamped so the countdown stops at zero.
					if(timeLeft < 0)	
					{
						timeLeft = 0;
					}
				}
			}
		}); 
		gameScene.registerUpdateHandler(this.timerHandler);
	}



	/**
	 * Zeroes the shared score, restores TIME_LIMIT_SECONDS and refreshes both texts; the argument
	 * decides whether the countdown resumes.
	 */
	public void reset(boolean timerRunning)
	{
		score = 0;
		this.timeLeft = GameConfig.TIME_LIMIT_SECONDS;
		this.scoreLabel.setText(this.activity.getResources().getString(GameStrings.score_prefix) + "" + String.valueOf(score));
		addTime(timerRunning, 0);
	}
	
	
	public void addScore(int val)
	{
		score += val;
		// Negative amounts may be added, but the score never drops below zero: 3 plus -5 gives 0.
		if(score < 0)	
		{
			score = 0;
		}
		this.scoreLabel.setText(this.activity.getResources().getString(GameStrings.score_prefix) + "" + String.valueOf(score));

	}


}
