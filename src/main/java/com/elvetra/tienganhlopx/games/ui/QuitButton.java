/*
 * Puts a 40 by 40 sprite on the stored scene and passes its touches on to a listener. show places
 * and attaches the sprite and registers it as a touch area. A touch down on the sprite calls
 * trigger, which forwards to the listener given to setListener. enable and disable switch both the
 * touch registration and the visibility.
 */
package com.elvetra.tienganhlopx.games.ui;

import android.util.Log;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameScene;
import com.elvetra.tienganhlopx.games.vocabfrog.EchTuVungResources;

import org.andengine.engine.Engine;

public class QuitButton extends GameScene {

	private org.andengine.entity.sprite.Sprite button;
	private OnPressListener listener;

	public QuitButton(Engine engine, final BaseGameActivity parentActivity, org.andengine.entity.scene.Scene vbManager,
			final BaseGameActivity activity, org.andengine.opengl.vbo.VertexBufferObjectManager vbom,
			EchTuVungResources resources) {
		super();
		this.engine = engine;
		this.vertexBufferManager = vbManager;
		this.activity = activity;
		// The sprite uses the resources' soundQuestionTexture, and show puts it back at these same
		// coordinates before attaching it.
		button = new org.andengine.entity.sprite.Sprite(459, 715,
				40, 40,
				resources.soundQuestionTexture,
				vbom)
		{
			
			@Override
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Only events for which isActionDown() holds call trigger, yet every event returns true.
				if(pSceneTouchEvent.isActionDown()){
					trigger();
				}
				return true;
				
			}
		};

	}

	public void show(){
		button.setPosition(459,715);
		vertexBufferManager.attachChild(button);
		vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) button);
	}

	public void setListener(OnPressListener listener) {
		this.listener = listener;
	}

	/**
	 * setListener has to be called before the first touch down, because listener is used here
	 * without a check.
	 */
	public void trigger() {
		listener.onPressed();
		Log.d("QUi", "Qui");
	}
	
	public void enable(){
		vertexBufferManager.registerTouchArea((org.andengine.entity.scene.ITouchArea) button);
		button.setVisible(true);
	}

	/**
	 * Unregistering as well as hiding means a hidden button gets no touches until enable registers
	 * it again.
	 */
	public void disable(){
		vertexBufferManager.unregisterTouchArea((org.andengine.entity.scene.ITouchArea) button);
		button.setVisible(false);
	}
}
