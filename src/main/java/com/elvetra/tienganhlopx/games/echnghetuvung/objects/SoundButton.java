/*
 * Shows one tappable sound icon on the scene and passes each press to a single ActionListener.
 * show() moves the sprite to its final spot, attaches it and registers its touch area. disable()
 * and enable() hide or show the icon and remove or add its touch registration.
 */
package com.elvetra.tienganhlopx.games.echnghetuvung.objects;

import android.util.Log;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.echnghetuvung.EchNgheTuVungResources;

import org.andengine.engine.Engine;

public class SoundButton extends GameScene {
	
	private org.andengine.entity.sprite.Sprite button;
	private ActionListener listener;
	
	
	public SoundButton(Engine engine, BaseGameActivity mcActivity, org.andengine.entity.scene.Scene mainScene, 
			BaseGameActivity act, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager, final EchNgheTuVungResources res)
	{
		this.engine = engine;
		this.vertexBufferManager = mainScene;
		this.activity = act;
			
		
		// Created at x=380, but show() moves it to x=440 when it attaches the sprite.
		button = new org.andengine.entity.sprite.Sprite(380, 700, 50, 50, res.soundQuestionTexture, vertexBufferObjectManager)
		{
 			@Override 
 		    public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
   		    {
   		    	// Only a press counts as a tap; moves and releases are still consumed.
   		    	if(pSceneTouchEvent.isActionDown()) 
   		    	{
   		    		onTap();
   		    	} 
   		    	return true; 
   		    } 
			
		};
		
	}
   
	
	public void show()
	{
		button.setPosition(440, 700);
		this.vertexBufferManager.attachChild(this.button);
		this.vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) this.button);
	}
	
	
	public void setListener(ActionListener liste)
	  {
		  listener = liste;
	  }
	
	
	/**
	 * setListener must be called first, or listener.onAction() throws NullPointerException.
	 */
	public void onTap()
	{
		listener.onAction();
		Log.d("", "");
	}

	
	public void enable()
	{
		this.vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) button);
		button.setVisible(true);
	}
	
	public void disable()
	{
		this.vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) button);
		button.setVisible(false);
	}
	
	
}
