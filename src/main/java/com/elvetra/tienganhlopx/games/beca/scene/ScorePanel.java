/*
 * Keeps the score in a static field that every instance shares and GameOverScene reads. Draws it
 * in a top banner with a multiplier label, a bonus icon and a touchable bonus button. layoutLabels
 * must run once to attach and place everything. addScore then changes the score, never below zero,
 * and refreshes the multiplier from BecaGameState.lives. After attachBonus registers the button,
 * each ACTION_DOWN calls the listener given to setBonusListener.
 */
package com.elvetra.tienganhlopx.games.beca.scene;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.beca.BecaGameState;
import com.elvetra.tienganhlopx.games.beca.BecaLayout;
import com.elvetra.tienganhlopx.games.beca.BecaResources;
import com.elvetra.tienganhlopx.games.beca.listeners.ButtonListener;

import org.andengine.engine.Engine;
import org.andengine.entity.text.Text;

public class ScorePanel extends GameScene {
	private static final int PANEL_WIDTH = BecaLayout.divideToInt(480, 6.4f);
	private static int BONUS_HEIGHT = (int) (PANEL_WIDTH * 0.4f);
	private static int BONUS_WIDTH = BecaLayout.multiplyToInt(BONUS_HEIGHT, 1.4328358f);
	private org.andengine.entity.sprite.Sprite panelSprite;
	private org.andengine.entity.sprite.Sprite bonusSprite;
	private org.andengine.entity.sprite.Sprite bonusButton;
	private String scorePrefix = "";
	
	private Text scoreText;
	private Text multiplierText;
	private static int score = 0;
	
	public ScorePanel(Engine engine, org.andengine.entity.scene.Scene camera, BaseGameActivity activity, org.andengine.opengl.vbo.VertexBufferObjectManager vbom, BecaResources resources) {
		super(camera, camera);
		this.engine = engine;
		this.vertexBufferManager = camera;
		this.activity = activity;
		scorePrefix = this.activity.getResources().getString(GameStrings.score_prefix);
		
		// With PANEL_WIDTH W, the banner is centred at 240 - W/4 and is 480 + W/4 wide, so it runs
		// from -3W/8 to 480 - W/8.
		panelSprite = new org.andengine.entity.sprite.Sprite(480 / 2 - PANEL_WIDTH / 4, 800 - PANEL_WIDTH / 2, 480  + PANEL_WIDTH / 4, PANEL_WIDTH, resources.scoreBannerTexture, vbom);
		float margin = PANEL_WIDTH * 0.6f / 2;
		bonusSprite = new org.andengine.entity.sprite.Sprite(480 - margin - BONUS_WIDTH / 2, 800 - margin - BONUS_HEIGHT / 2, BONUS_WIDTH, BONUS_HEIGHT, resources.fishLifeTexture, vbom);
		
		float fishHolderWidth = PANEL_WIDTH * 0.85f;
		// A square 0.85 W wide, centred at x 0.51 W at the banner's height.
		bonusButton = new org.andengine.entity.sprite.Sprite(fishHolderWidth * 3 / 5, panelSprite.getY(), fishHolderWidth, fishHolderWidth, resources.backButtonTexture, vbom) {
			@Override
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					bonusListener.onClick();
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		// Capacity 20 must hold the prefix, the space and the digits together.
		scoreText = new Text(0, 0, resources.scoreFont, scorePrefix + " 0", 20, vbom);		
		multiplierText = new Text(0, 0, resources.scoreFont, "3 x", 20, vbom);
	}

	public static void setScore(int v) {
		score = v;
	}
	
	public static int getScore() {
		return score;
	}

	public static void resetScore() {
		score = 0;
	}
	
	public void addScore(int s) {
		score += s;
		// Clamped at zero: a score of 5 plus -8 gives 0, not -3.
		if (score < 0) {
			score = 0;
		}
		scoreText.setText(scorePrefix + " " + score);
		multiplierText.setText(BecaGameState.lives + "x");
	}
	
	public void setMultiplierText(int multiplier) {
		multiplierText.setText(multiplier + "x");
	}
	
	public void layoutLabels() {
		vertexBufferManager.attachChild(panelSprite);
		vertexBufferManager.attachChild(bonusButton);
		
		// The text height centres the labels: textY = 800 - (W - h)/2 - h/2, which is about 800 -
		// W/2, the banner's centre, apart from integer truncation.
		int textWidth = (int) scoreText.getHeight();
		int margin = (PANEL_WIDTH - textWidth) / 2;
		float textY = 800 - margin - textWidth / 2;
		scoreText.setPosition(235.2f, textY);
		vertexBufferManager.attachChild(scoreText);
		
		multiplierText.setPosition(480 - margin - BONUS_WIDTH / 2 - BONUS_WIDTH, textY);
		vertexBufferManager.attachChild(multiplierText);
		
		// Attached last so the bonus icon draws over the banner and labels.
		vertexBufferManager.attachChild(bonusSprite);
	}
	
	/**
	 * Unlike the static resetScore, this also refreshes both labels and shows the bonus icon
	 * again.
	 */
	public void reset() {
		score = 0;
		bonusSprite.setVisible(true);
		multiplierText.setText("3x");
		scoreText.setText(scorePrefix + " " + score);
	}

	public int getWidth() {
		return PANEL_WIDTH;
	}
	
	public void attachBonus() {
		vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) bonusButton);
	}

	ButtonListener bonusListener;
	public void setBonusListener(ButtonListener listener) {
		bonusListener = listener;
	}
}
