/*
 * Models one tappable word card made of an animated background, a touch sprite, a flash sprite and
 * a wrapped text label, all placed at fixed offsets from one position. The touch sprite only sets
 * tapped. update, called each frame, uses enabled, tapped and animating to choose a path: show the
 * idle card, run the background animation once and then hide and disable the card, or blink the
 * flash sprite and reset. detach attaches every part to the stored scene and registers the touch
 * area.
 */
package com.elvetra.tienganhlopx.games.ui;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.echnghetuvung.EchNgheTuVungSoundManager;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;
import com.elvetra.tienganhlopx.games.vocabfrog.EchTuVungResources;

import org.andengine.engine.Engine;
import org.andengine.entity.text.AutoWrap;
import org.andengine.util.adt.align.HorizontalAlign;

public class WordCard extends GameScene {

	private org.andengine.entity.sprite.AnimatedSprite	background;
	public boolean ready = true;
	public boolean enabled = true;
	public boolean tapped = false;
	public boolean animating = false;
	public boolean finished = true;
	/**
	 * Makes sure animate is started only once per tap. The untapped branch of update sets it back
	 * to true.
	 */
	public boolean firstFrame = true;
	private final int cardWidth = 100;
	private final int cardHeight = 85;
	public float posX,posY;
	private org.andengine.entity.sprite.Sprite touchArea;
	private org.andengine.entity.sprite.Sprite flashSprite;
	private String word;
	/**
	 * Counts tenths of a second for the blink. It grows only in the flashing branch and is zeroed
	 * by reset and by the untapped branch.
	 */
	float elapsed;
	public org.andengine.entity.text.Text label;
	
	public WordCard(float x, 
			float y,
				Engine engine,
				org.andengine.entity.scene.Scene vbManager,
				final BaseGameActivity activity,
				org.andengine.opengl.vbo.VertexBufferObjectManager vbom,
				EchTuVungResources resources,
				String textWord
			) {

		this.engine = engine;
		this.vertexBufferManager = vbManager;
		this.activity = activity;
		this.posX = x;
		this.posY = y;
		setBackground( new org.andengine.entity.sprite.AnimatedSprite((float)posX,(float)posY,(float)cardWidth,(float)cardHeight,
				resources.frogAnimTexture,
				vbom));
		touchArea = new org.andengine.entity.sprite.Sprite(posX+5, posY+30,
				resources.leafTexture,
				vbom)
		{

			@Override
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Any touch event on the leaf, not only a press, marks the card tapped, and update
				// reacts on its next call.
				tapped = true;

				return true;
			}

		};
		// Resizing to 100 by 85 makes the touch region match cardWidth and cardHeight, whatever
		// size the leaf texture is.
		touchArea.setWidth(100);
		touchArea.setHeight(85);

		setFlashSprite(new org.andengine.entity.sprite.Sprite(posX+10, posY+20,
				resources.frogFailTexture,
				vbom)
		);
		getFlashSprite().setVisible(false);
		word = textWord;
		elapsed = 0;
		// A one-letter word such as "a" uses letterFont, while "cat" or any longer trimmed text
		// uses altLetterFont.
		org.andengine.opengl.font.Font font = textWord.trim().length()>1 ? resources.altLetterFont: resources.letterFont;
		label = new org.andengine.entity.text.Text(posX-5, posY + 80, font, word, 200,
				new org.andengine.entity.text.TextOptions(AutoWrap.WORDS, LayoutScaleUtil.toPixelWidth(0.2f), HorizontalAlign.CENTER), vbom);
	}

	public void update(float pSecondsElapsed,EchNgheTuVungSoundManager soundManager) {
		// A disabled card is hidden on every call until setEnabled(true) or reset turns enabled
		// back on.
		if(this.enabled){
			if(!this.tapped){
				// not tapped yet: show the card in its default state
				getBackground().setVisible(true);
				getBackground().setCurrentTileIndex(0);
				getTouchArea().setVisible(true);
				label.setVisible(true);
				firstFrame = true;
				elapsed = 0;

				flashSprite.setVisible(false);
			}
			else{
				if(!animating){
					// tapped: start the background animation once and hide the card when it ends
					if(firstFrame){
						this.advanceTime(LayoutScaleUtil.delayMillis);
						firstFrame = false;
					}

					flashSprite.setVisible(false);
					// ready drops once getCurrentTileIndex() equals maxStreak while
					// isAnimationRunning() holds, and is restored when the card hides below.
					if(this.ready && getBackground().getCurrentTileIndex() == LayoutScaleUtil.maxStreak && getBackground().isAnimationRunning() ){
						ready = false;
					}
					// Once getCurrentTileIndex() reaches 15 while isAnimationRunning() holds, the card
					// hides its parts and disables itself, so later calls go to hide().
					if(getBackground().getCurrentTileIndex() >= 15 && getBackground().isAnimationRunning() ){
						ready = true;
						getBackground().setVisible(false);
						getTouchArea().setVisible(false);
						label.setVisible(false);
						this.enabled = false;
					}

				}
				else{
					// flashing phase: blink the flash sprite, then reset the card
					elapsed += pSecondsElapsed * 10;
					getBackground().setCurrentTileIndex(0);
					flashSprite.setVisible(true);
					if(elapsed >0.5 && elapsed < 1) {
						flashSprite.setVisible(false);
					}
					if(elapsed >= 1 && elapsed < 2){
						flashSprite.setVisible(true);
					}
					if(elapsed >= 2 && elapsed < 3){
						flashSprite.setVisible(false);
					}
					if(elapsed >= 3 && elapsed < 4  ){
						flashSprite.setVisible(true);
					}
					if(elapsed > 4 ){
						flashSprite.setVisible(false);
					}

					if( elapsed > 6){
						reset();

					}
				}
			}
		}
		else this.hide();
	}

	public void hide(){
		getTouchArea().setVisible(false);
		getFlashSprite().setVisible(false);
		getBackground().setVisible(false);
		label.setVisible(false);
	}
	/**
	 * reset leaves firstFrame as it is. The next update sees tapped false and restores firstFrame,
	 * elapsed and visibility itself.
	 */
	public void reset(){
		animating = false;
		tapped = false;
		enabled = true;
		finished = true;
		elapsed = 0;
		
	}

	public void setPosition(int x,int y) {
		touchArea.setX((float)(x+5));
		flashSprite.setX((float)(x+10));
		background.setX((float)x);
		label.setX((float)(x-5));
		touchArea.setY(y+30);
		flashSprite.setY(y+20);
		// Here the background goes to y+7, while the constructor placed it at y. The other parts
		// keep the offsets the constructor used.
		background.setY((float)(y+7));
		label.setY((float)(y+80));

	}

	/**
	 * The value goes to animate as the duration of each frame in milliseconds, so this call starts
	 * the animation rather than stepping it forward by a time.
	 */
	public void advanceTime(long secondsElapsed) {
		getBackground().animate(secondsElapsed);
	}


	public void detach() {
		// Registering the touch area is what lets onAreaTouched fire for this card.
		vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) getTouchArea());
		vertexBufferManager.attachChild(getTouchArea());
		vertexBufferManager.attachChild(getBackground());
		vertexBufferManager.attachChild(label);
		vertexBufferManager.attachChild(getFlashSprite());

	}
	public org.andengine.entity.sprite.AnimatedSprite getBackground() {
		return background;
	}

	public void setBackground(org.andengine.entity.sprite.AnimatedSprite background) {
		this.background = background;
	}
	public void setEnabled(boolean b) {
		this.enabled = b;		
	}

	public org.andengine.entity.sprite.Sprite getTouchArea() {
		return touchArea;
	}

	public org.andengine.entity.sprite.Sprite getFlashSprite() {
		return flashSprite;
	}

	public void setFlashSprite(org.andengine.entity.sprite.Sprite flashSprite) {
		this.flashSprite = flashSprite;
	}
	public String getText() {
		return label.getText().toString();
	}
	public void setText(String s) {
		label.setText(s);
	}
}
