/*
 * Builds the end-of-round overlay once, then switches it between a lost-round state and a
 * game-over state. hideAll must run first: it attaches every element to scene and hides the score,
 * buttons and banner. showGameOver(false) shows the fail header and exit hint and makes the fail
 * sprite touchable, so releasing on it calls the replay listener. showGameOver(true) shows the
 * final score from ScorePanel, stores a new fish record and shows the buttons. The listeners must
 * be set before the buttons or the fail sprite are registered as touch areas.
 */
package com.elvetra.tienganhlopx.games.beca.scene;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.TextButton;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.beca.BecaGameState;
import com.elvetra.tienganhlopx.games.beca.BecaLayout;
import com.elvetra.tienganhlopx.games.beca.BecaResources;
import com.elvetra.tienganhlopx.games.beca.listeners.ButtonListener;

import org.andengine.engine.Engine;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.text.Text;

public class GameOverScene extends GameScene {
	private TextButton 
		replayButton,
		exitOrNextButton;
	private org.andengine.entity.text.Text 
		scoreText,
		exitText,
		failHeaderText;
	ButtonListener replayListener, exitListener, nextListener;
	/**
	 * False means the round was lost and the fail screen is active; true means the game has ended.
	 * The fail sprite's touch handler and updateButtons both read it.
	 */
	boolean gameOver = false;
	
	/**
	 * headerY is one full spacing (two halves) below a small top margin of scaleToHeight(0.02f)
	 * from the 800 edge.
	 */
	private final float 
		unit = BecaLayout.scaleToWidth(0.65f),
		spacing = BecaLayout.divideToInt(unit, 2.5f),
		headerY = 800 - BecaLayout.scaleToHeight(0.02f) - spacing / 2 - spacing / 2;
	/**
	 * When true, game over offers one wide button that closes the activity, and the replay button
	 * stays hidden.
	 */
	boolean exitOnly = false;
	
	private org.andengine.entity.sprite.Sprite failSprite, endBanner;
	
	public GameOverScene(boolean exitOnly, org.andengine.entity.Entity scene, Engine engine, org.andengine.entity.scene.Scene camera, BaseGameActivity activity, org.andengine.opengl.vbo.VertexBufferObjectManager vbom, BecaResources resources) {
		super(scene, camera);
		this.engine = engine;
		this.activity = activity;
		this.exitOnly = exitOnly;
		
		failSprite = new org.andengine.entity.sprite.Sprite(480 / 2, 800 / 2, resources.bgLoseTexture, vbom) {
			@Override
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Acts on release, and only while the game is not over.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP && !gameOver) {
					replayListener.onClick();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		endBanner = new org.andengine.entity.sprite.Sprite(480 / 2, 800 / 2 + 200, resources.endBannerTexture, vbom);
		
		failHeaderText = new Text(480 / 2, headerY, resources.answerFailFont, activity.getString(GameStrings.gamebeca_fail_header), vbom);		
		scoreText = new Text(480 / 2, 800 / 2 + 100, resources.answerFailFont, activity.getString(GameStrings.gamebeca_gameoverscore), vbom);		
		exitText = new Text(480 / 2, 56, resources.exitPauseFont, activity.getString(GameStrings.gamebeca_exit_failscene), vbom);
		exitText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		failSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		createButtons(vbom, resources);

	}

	private void createButtons(org.andengine.opengl.vbo.VertexBufferObjectManager vbom, BecaResources resources) {
		// The 220-wide buttons at x 122 and 355 cover about 12–232 and 245–465 of the 480 width.
		// The 440-wide exit-only button at x 238 spans 18–458 and takes both slots.
		replayButton = new TextButton(122, 60, 220, 90, resources.wordButtonTexture, vbom, resources.answerFont, 200) {
			@Override
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					// This button calls the exit listener, then resets BecaGameState; the replay
					// listener is reached through the fail sprite instead.
					exitListener.onClick(); 
					BecaGameState.reset();
				}
				return true;
			}
		};
		
		if (exitOnly) {
			exitOrNextButton = new TextButton(238, 60, 440, 90, resources.wordButtonTexture, vbom, resources.answerFont, 200) {
				@Override
				public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
						activity.finish();
					}
					return true;
				}
			}; 
		} else {
			exitOrNextButton = new TextButton(355, 60, 220, 90, resources.wordButtonTexture, vbom, resources.answerFont, 200) {
				@Override
				public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
						nextListener.onClick();
					}
					return true;
				}
			};
		}
		
		replayButton.setText(activity.getResources().getString(GameStrings.gamebeca_replay));
		// Both labels are set once; the second button shows the exit string whether it closes the
		// activity or calls the next listener.
		exitOrNextButton.setText(activity.getResources().getString(GameStrings.gamebeca_exit));
	}	

	/**
	 * Call once before any show method. The fail sprite, exit text and header stay visible.
	 * endBanner starts at scale 0 and only appears once showFailEffectOut grows it.
	 */
	public void hideAll() {
		scene.attachChild(failSprite);	
		scene.attachChild(exitText);
		scene.attachChild(failHeaderText);
		
		scene.attachChild(replayButton);
		replayButton.setVisible(false);
		
		scene.attachChild(exitOrNextButton);
		exitOrNextButton.setVisible(false);
		
		scene.attachChild(scoreText);
		scene.attachChild(endBanner);
		
		scoreText.setVisible(false);
		endBanner.setScale(0.0f);
	}
	
	public void showGameOver(boolean gameOver) {
		this.gameOver = gameOver;
		
		if (this.gameOver) {
			// Reads the shared static score, so ScorePanel must already hold the final score.
			scoreText.setText(activity.getResources().getString(GameStrings.gamebeca_gameoverscore, ScorePanel.getScore()));
			scoreText.setVisible(true);
			failHeaderText.setVisible(false);
			endBanner.setVisible(true);
			
			// The record is written only when the score is strictly higher, so a tie leaves it
			// unchanged.
			if (GamePrefs.getFishRecord(activity) < ScorePanel.getScore()) {
				GamePrefs.saveFishRecord(activity, ScorePanel.getScore());
			}
		} else {
			scoreText.setVisible(false);	
			failHeaderText.setVisible(true);
			endBanner.setVisible(false);
		}
		
		updateButtons();
	}
	
	/**
	 * Visibility and touch registration change together, so no hidden button can be tapped. After
	 * game over the fail sprite stops taking touches; before it, the fail sprite is the only touch
	 * area turned on here.
	 */
	private void updateButtons() {
		if (gameOver) {
			if (exitOnly) {
				replayButton.setVisible(false);
				vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) replayButton);
			} else {
				replayButton.setVisible(true);
				vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) replayButton);
			}
			
			exitOrNextButton.setVisible(true);
			vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) exitOrNextButton);					
			exitText.setVisible(false);
			vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) failSprite);
		} else {
			replayButton.setVisible(false);
			vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) replayButton);		
			exitOrNextButton.setVisible(false);
			vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) exitOrNextButton);					
			exitText.setVisible(true);
			vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) failSprite);
		}
	}
	
	public void showFailSprite() {
		vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) failSprite);
	}
	
	public void hideFailSprite() {
		vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) failSprite);
	}
	
	public void showFailEffect() {
		failSprite.registerEntityModifier(new org.andengine.entity.modifier.FadeInModifier(BecaLayout.FAIL_EFFECT_DURATION));
		exitText.registerEntityModifier(new org.andengine.entity.modifier.FadeInModifier(BecaLayout.FAIL_EFFECT_DURATION));
	}
	
	public void showFailEffectOut() {
		// Grows the banner from the scale 0 set in hideAll to 0.65.
		endBanner.registerEntityModifier(new ScaleModifier(BecaLayout.BANNER_EFFECT_DURATION, 0.0f, 0.65f));
	}

	public void setReplayListener(ButtonListener replayListener) {
		this.replayListener = replayListener;
	}
	
	public void setExitListener(ButtonListener exitListener) {
		this.exitListener = exitListener;
	}
	
	public void setNextListener(ButtonListener nextListener) {
		this.nextListener = nextListener;
	}
}
