package com.elvetra.tienganhlopx.games;

import org.andengine.engine.Engine;

public class GameScene  {
	public BaseGameActivity activity;
	
	public org.andengine.entity.Entity scene;

	protected Engine engine;
	protected org.andengine.entity.scene.Scene vertexBufferManager;

	public GameScene() {
	}
	
	/**
	 * Sets only scene and vertexBufferManager; activity and engine stay null.
	 */
	public GameScene(org.andengine.entity.Entity _scene, org.andengine.entity.scene.Scene _vertexBufferManager) {
		scene = _scene;
		vertexBufferManager = _vertexBufferManager;
	}

	/**
	 * Called before the part starts; does nothing unless a subclass overrides it.
	 */
	public void onStart() {
	}
	
}
