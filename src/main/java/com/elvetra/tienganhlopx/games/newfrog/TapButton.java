/*
 * Shows a small sound-question button and forwards each touch-down on it to a TapListener. attach
 * places the button at (440, 700) and registers it for touches. disable hides the button and
 * removes its touch area; enable shows it and restores the touch area.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import android.util.Log;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TapButton {
	private TapListener tapListener;
	public Engine engine;
	public Scene scene;
	private Sprite button;
	public NewFrogActivity activity;
	public TapButton(Engine engineRef, NewFrogActivity activityRef, Scene sceneRef, VertexBufferObjectManager vboManagerRef, ResourceManager resourceManager){
		engine=engineRef;scene=sceneRef; activity=activityRef;
		button = new Sprite(380, 700,
				50, 50, resourceManager.soundQuestionTexture, vboManagerRef){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the down action notifies, so one press triggers one tap. Returning true
				// consumes every touch on the button.
				if(pSceneTouchEvent.isActionDown()){
					notifyTap();
				}
				return true;
			}
		};
	}
	public void attach(){
		button.setPosition(440, 700);
		scene.attachChild(button);
		scene.registerTouchArea((ITouchArea) button);
	}
	public void setTapListener(TapListener listener){
		tapListener = listener;
	}
	
	/**
	 * setTapListener must be called first; with no listener this throws a NullPointerException.
	 */
	public void notifyTap() {
		tapListener.onTap();
		Log.d("DevLog", "DevLog");
		
		
	}
	public void enable(){
		scene.registerTouchArea((ITouchArea) button);
		button.setVisible(true);
	}
	public void disable(){
		scene.unregisterTouchArea((ITouchArea) button);
		button.setVisible(false);
	}
}
