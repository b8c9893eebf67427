/*
 * A tappable tile that shows a word under a frog on a leaf and plays the frog animation when the
 * leaf is touched. The touch handler only sets tapped. update, called every frame, reads the
 * public flags running, tapped and animating to pick one of three states: idle display, playing
 * the animation and hiding at its last frame, or blinking the fail sprite before a reset.
 * attachToScene must run before the tile can receive touches.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

import com.elvetra.tienganhlopx.games.echtuvung.LayoutScaleUtil;

public class WordTile{
	/**
	 * Cleared while the frog animation is at frame LayoutScaleUtil.maxStreak, and set again when
	 * the animation reaches its last frame.
	 */
	public boolean canAnswer = true;
	public boolean running = true, tapped=false, animating = false, idle=true;
	
	public boolean firstFrame=true;
	
	private AnimatedSprite frogSprite;
	private Sprite tapSprite, flashSprite;
	public Engine engine;
	private String word;
	public Scene scene;
	public NewFrogActivity activity;
	public float positionX,positionY;
	float elapsed;
	private final int width = 80, height=70;
	public Text wordText;
    public WordTile(float pX, float pY, Engine engineRef, Scene sceneRef, NewFrogActivity activityRef, VertexBufferObjectManager vboManagerRef, ResourceManager resourceManager, String word) {
    	engine = engineRef;
    	scene = sceneRef;
    	activity = activityRef;
    	this.positionX = pX;
    	this.positionY = pY;
    	setFrogSprite(new AnimatedSprite(
    			pX, pY, width, height,
    			resourceManager.frogAnimRegion, vboManagerRef));
    	// Any touch action on the leaf, not only down, marks the tile as tapped; update acts on it
    	// at the next frame.
    	this.tapSprite = new Sprite(pX, pY, resourceManager.leafTexture,vboManagerRef){
    		@Override
    		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    			tapped = true;
        		return true;
    		}
    	};
    	tapSprite.setWidth(width);
    	tapSprite.setHeight(height);
    	setFlashSprite(new Sprite(pX+10, pY+20, resourceManager.frogFailTexture,vboManagerRef));
    	getFlashSprite().setVisible(false);
    	this.word = word;
    	elapsed = 0;
    	org.andengine.opengl.font.Font f;
    	String trimedWord = word.trim();
    	// A trimmed word of one character, or none, uses the bigger letter font: "a" gets
    	// bigLetterFont, while "cat" gets letterFont.
    	if(trimedWord.length()>1)
    		f = resourceManager.letterFont;
    	else
    		f= resourceManager.bigLetterFont;
    	// Capacity is fixed at 200 characters, which also limits later setWord calls. The text
    	// wraps by words within LayoutScaleUtil.toPixelWidth(0.2f) and is centered.
    	wordText = new Text(
		this.positionX-5,
		this.positionY+80,
		f,
		this.word,
		200,
		new TextOptions(
			AutoWrap.WORDS, 
			LayoutScaleUtil.toPixelWidth(0.2f), 
			HorizontalAlign.CENTER),
		vboManagerRef);
	}
    
    public void update(float secondElapsed, SoundManager sounds){
    	//Animate
    	if(running){
    		if(!tapped){
    			getFrogSprite().setVisible(true);
    			getFrogSprite().setCurrentTileIndex(0);
    			getTapSprite().setVisible(true);
    			wordText.setVisible(true);
    			// Setting firstFrame again here is what lets the next tap restart the animation
    			// after reset, because reset does not touch this flag.
    			this.firstFrame = true;
    			elapsed = 0;
    			flashSprite.setVisible(false);
    		}else if(!animating){
    			if(firstFrame){
    				animateFrames(LayoutScaleUtil.delayMillis);
    				firstFrame = false;
    			}
    			flashSprite.setVisible(false);
    			if(canAnswer){
    				if(getFrogSprite().getCurrentTileIndex() == LayoutScaleUtil.maxStreak
    					&& getFrogSprite().isAnimationRunning()){
    					canAnswer = false;
    				}
    			}
    			// Tile 15 is the last of the 16 frames in the 4x4 frog sheet. Reaching it ends the
    			// tile, and later updates only hide it until reset sets running again.
    			if(getFrogSprite().getCurrentTileIndex()>= 15 && getFrogSprite().isAnimationRunning()){
    				canAnswer = true;
    				//finish
        			getFrogSprite().setVisible(false);
        			getTapSprite().setVisible(false);
        			wordText.setVisible(false);
    				running = false;
    			}
    		}else{
    			// Elapsed counts tenths of a second; at 60 frames per second each update adds
    			// about 0.17. The flash starts shown, hides between 0.5 and 1, shows from 1 to 2,
    			// hides from 2 to 3, shows from 3 to 4 and hides after 4. The tile resets once
    			// elapsed passes 6, about 0.6 s.
    			elapsed += secondElapsed*10;
    			getFrogSprite().setCurrentTileIndex(0);
    			flashSprite.setVisible(true);
    			if(elapsed >0.5&& elapsed<1)
    				flashSprite.setVisible(false);
    			if(elapsed >=1&& elapsed<2)
    				flashSprite.setVisible(true);
    			if(elapsed >=2&& elapsed<3)
    				flashSprite.setVisible(false);
    			if(elapsed >=3&& elapsed<4)
    				flashSprite.setVisible(true);
    			if(elapsed >4)
    				flashSprite.setVisible(false);
    			if(elapsed >6){
    				reset();
    			}
    		}
        }else{
        	hide();
        }
	}
    public void hide(){
    	getTapSprite().setVisible(false);
		getFlashSprite().setVisible(false);
		getFrogSprite().setVisible(false);
		wordText.setVisible(false);
    }
    public void reset(){
    	animating = false;
    	tapped = false;
    	running = true;
    	idle = true;
    	elapsed = 0;
    }
    /**
     * Offsets from (x, y) are: leaf +5/+30, flash +10/+20, frog +0/+15, text +0/+65. positionX and
     * positionY keep their constructor values.
     */
    public void setPosition(int x, int y){
    	tapSprite.setX((float) (x + 5));
    	flashSprite.setX((float) (x + 10));
    	getFrogSprite().setX((float) x);
    	wordText.setX((float) x);
    	
    	tapSprite.setY(y + 30);
    	flashSprite.setY(y + 20);
    	getFrogSprite().setY((float) (y + 15));
    	wordText.setY((float) (y + 65));
    }
    //run
    public void animateFrames(long frameLongth){
    	getFrogSprite().animate(frameLongth);
    }
    /**
     * Attach order sets drawing order, so the fail flash is drawn over the frog and the word.
     */
    public void attachToScene(){
    	scene.registerTouchArea((ITouchArea) getTapSprite());
    	scene.attachChild(getTapSprite());
    	scene.attachChild(getFrogSprite());
    	scene.attachChild(wordText);
    	scene.attachChild(getFlashSprite());
    }
	public AnimatedSprite getFrogSprite() {
		return frogSprite;
	}

	public void setFrogSprite(AnimatedSprite frogSprite) {
		this.frogSprite = frogSprite;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
	public Sprite getTapSprite() {
		return tapSprite;
	}
	public Sprite getFlashSprite() {
		return flashSprite;
	}
	public void setFlashSprite(Sprite flashSprite) {
		this.flashSprite = flashSprite;
	}
	/**
	 * Reads the Text entity, so it reflects setWord rather than the word passed to the
	 * constructor.
	 */
	public String getWord() {
		return wordText.getText().toString();
	}
	public void setWord(String word) {
		this.wordText.setText(word);
	}
	

}
