/*
 * One answer card: a frog animation sprite over a leaf touch area, plus a word label and a fail
 * icon, all placed relative to one point and attached to the scene held in vertexBufferManager. A
 * touch only sets pressed, and each update() call turns the flags into visuals. The card is either
 * idle, plays the frog animation once and then hides, or blinks the fail icon before resetting.
 * blinking is never set to true in this class, so another object must set it.
 */
package com.elvetra.tienganhlopx.games.echnghetuvung.objects;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.echnghetuvung.EchNgheTuVungResources;
import com.elvetra.tienganhlopx.games.echnghetuvung.EchNgheTuVungSoundManager;
import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;

import org.andengine.engine.Engine;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.util.adt.align.HorizontalAlign;

public class WordCard extends GameScene {

	private AnimatedSprite backdrop;
	private org.andengine.entity.sprite.Sprite icon;
	/**
	 * Card size in pixels; the touch area is stretched to the same 100 by 80.
	 */
	private final int cardWidth = 100;
	private final int cardHeight = 80;
	private final int textOffsetX = -5;
	private final int textOffsetY = 75;

	// Button tap functionality
	public boolean waiting = true;
	/**
	 * When false, the card has finished its jump and stays hidden until reset().
	 */
	public boolean active = true;
	public boolean pressed = false;
	public boolean blinking = false;
	public boolean resetPending = true;
	/**
	 * Stays true until the first pressed update starts the animation, so animate() is called once
	 * per press.
	 */
	public boolean initPending = true;
		
	// Position
	public float posX;
	public float posY;
	
	private org.andengine.entity.sprite.Sprite touchArea;
	private String word;

	/**
	 * Blink clock in units of ten times delta, set back to zero while the card is idle or on
	 * reset.
	 */
	float blinkTime;

	// Label
	public org.andengine.entity.text.Text label;

	////////////////////////////////////////////////
	public WordCard(float posX, float posY, Engine engine, org.andengine.entity.scene.Scene mainScene, BaseGameActivity act, 
			org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager,
			final EchNgheTuVungResources gameRes, String text )
	{

		this.engine = engine;
		this.vertexBufferManager = mainScene;
		this.activity = act;

		this.posX = posX;
		this.posY = posY;

		this.setBackdrop(new AnimatedSprite(this.posX, this.posY,
				cardWidth, cardHeight, gameRes.frogTexture,
				vertexBufferObjectManager));

		
		// Any touch event, not only a press, sets pressed; the leaf sits 5 to the right of and 30
		// above the card point.
		this.touchArea = new org.andengine.entity.sprite.Sprite(this.posX + 5, this.posY + 30, gameRes.leafTexture, vertexBufferObjectManager)
		{
			@Override
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY)
			{
				pressed = true;
				return true;
			}
		};
		this.touchArea.setWidth(cardWidth);
		this.touchArea.setHeight(cardHeight);

		
		
		this.setIcon(new org.andengine.entity.sprite.Sprite(this.posX + 10, this.posY + 20, gameRes.frogFailTexture, vertexBufferObjectManager));
		this.getIcon().setVisible(false);

		
		
		this.word = text;
		blinkTime = 0;

		// Multi-character words use the hint font, single letters the letter font
		org.andengine.opengl.font.Font labelFont = word.trim().length() > 1 ? gameRes.hintFont : gameRes.letterFont;
		// Reserves 200 characters, wraps at word boundaries within
		// LayoutScaleUtil.toPixelWidth(0.2f) and centers the lines.
		this.label = new org.andengine.entity.text.Text(this.posX + textOffsetX, 
				this.posY + textOffsetY,
				labelFont,
				this.word,
				200,
				new org.andengine.entity.text.TextOptions(AutoWrap.WORDS, LayoutScaleUtil.toPixelWidth(0.2f), HorizontalAlign.CENTER),
				vertexBufferObjectManager);
	}



	
	/**
	 * A state machine over active, pressed and blinking; delta only drives the blink timer.
	 */
	public void update(float delta, EchNgheTuVungSoundManager soundManager)
	{
		if(active)
		{
			
			// Idle: shows the first tile, the leaf and the label, and re-arms initPending and
			// blinkTime for the next press.
			if(!pressed)	
			{
				this.getBackdrop().setVisible(true);
				this.getBackdrop().setCurrentTileIndex(0);

				this.getTouchArea().setVisible(true);
				this.label.setVisible(true);
				this.initPending = true;
				this.blinkTime = 0;
				this.icon.setVisible(false);

			}
			else if(!blinking)	
			{
				// animate(millis) starts a looping animation with that many milliseconds per
				// frame; initPending keeps it from restarting on every call.
				if(initPending)	
				{
					advance(LayoutScaleUtil.delayMillis);	
					initPending = false;
				}

				this.icon.setVisible(false);

				if(waiting)
				{
					// waiting is cleared once the running animation reaches tile
					// LayoutScaleUtil.maxStreak.
					if( (this.getBackdrop().getCurrentTileIndex() == LayoutScaleUtil.maxStreak) && this.getBackdrop().isAnimationRunning())	
					{
						this.waiting = false;
					}
				}
				// Tile 15 is the last of the 4 by 4 sheet, so the card hides and deactivates at
				// the end of its first loop.
				if( (this.getBackdrop().getCurrentTileIndex() >= 15) && this.getBackdrop().isAnimationRunning())	
				{
					this.waiting = true;
					this.getBackdrop().setVisible(false);
					this.getTouchArea().setVisible(false);
					this.label.setVisible(false);
					this.active = false;
				}
			}

			else	
			{
				// Icon shows below 0.5, hides to 1, shows from 1 to 2, hides from 2 to 3, shows
				// from 3 to 4, hides after 4, and reset() runs past 6. For example, a delta of
				// 0.016 adds 0.16 per call and passes 6 after 38 calls.
				this.blinkTime += delta * 10;
				this.getBackdrop().setCurrentTileIndex(0);
				this.icon.setVisible(true);

				if((this.blinkTime > 0.5) && (this.blinkTime < 1.0))	this.icon.setVisible(false);
				if((this.blinkTime >= 1.0) && (this.blinkTime < 2.0))	this.icon.setVisible(true);
				if((this.blinkTime >= 2.0) && (this.blinkTime < 3.0))	this.icon.setVisible(false);
				if((this.blinkTime >= 3.0) && (this.blinkTime < 4.0))	this.icon.setVisible(true);
				if( this.blinkTime > 4.0 )								this.icon.setVisible(false);
				if( this.blinkTime > 6.0 )
				{
					this.reset();
				}
			}
		}
		else
		{
			// An inactive card is hidden again on every call.
			this.hide();
		}

	}

	
	public void hide()
	{
		this.getTouchArea().setVisible(false);
		this.getIcon().setVisible(false);
		this.getBackdrop().setVisible(false);
		this.label.setVisible(false);
	}
	
	
	/**
	 * Only flags change here; the next update() takes the idle branch, which restores visibility.
	 */
	public void reset()
	{
		this.blinking = false;
		this.pressed = false;
		this.active = true;
		this.resetPending = true;
		this.blinkTime = 0;
	}

	
	
	/**
	 * Uses the constructor's offsets for the touch area, icon and label, while the backdrop gets
	 * an extra 7 in y; the posX and posY fields keep their constructor values.
	 */
	public void setPosition(int posX, int posY)
	{
		this.touchArea.setX(posX + 5);
		this.touchArea.setY(posY + 30);
		
		this.backdrop.setX(posX);
		this.backdrop.setY((float) (posY + 7));
		
		this.icon.setX(posX + 10);
		this.icon.setY(posY + 20);
		
		label.setX(posX + textOffsetX);
		label.setY(posY + textOffsetY);
	}

	
	

	public void advance(long millis)
	{
		this.getBackdrop().animate(millis);
	}


	
	/**
	 * Attach order sets draw order: leaf first, then frog and label, with the icon on top. The
	 * leaf is registered so its onAreaTouched runs.
	 */
	public void attach()
	{
		this.vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) this.getTouchArea());
		this.vertexBufferManager.attachChild(this.getTouchArea());
		this.vertexBufferManager.attachChild(this.getBackdrop());
		this.vertexBufferManager.attachChild(label);
		this.vertexBufferManager.attachChild(this.getIcon());
	}


	///////////////////////////////////////////////////////////////////////////
	// Accessors
	public AnimatedSprite getBackdrop() {
		return this.backdrop;
	}
	public void setBackdrop(AnimatedSprite backdrop) {
		this.backdrop = backdrop;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public org.andengine.entity.sprite.Sprite getTouchArea() {
		return touchArea;
	}

	public org.andengine.entity.sprite.Sprite getIcon() {
		return icon;
	}

	public void setIcon(org.andengine.entity.sprite.Sprite icon) {
		this.icon = icon;
	}

	/**
	 * Returns the label's current text, which setText may have changed, while the word field keeps
	 * the constructor text.
	 */
	public String getText()
	{
		return label.getText().toString();
	}
	
	/**
	 * The new text must fit within the 200 characters reserved for the label, and the font chosen
	 * at construction is kept.
	 */
	public void setText(String text)
	{	
		label.setText(text);
	}

}
