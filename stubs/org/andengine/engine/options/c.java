package org.andengine.engine.options;

/**
 * Stand-in for AndEngine's EngineOptions (obfuscated as org.andengine.engine.options.c): screen
 * orientation, resolution policy, camera and audio options. Only the camera is read here.
 */
public class c {
	private final org.andengine.engine.camera.Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();

	public c(boolean fullscreen, ScreenOrientation orientation, org.andengine.engine.options.a.b policy,
			org.andengine.engine.camera.Camera camera) {
		mCamera = camera;
	}

	/** The audio options. */
	public AudioOptions d() {
		return mAudioOptions;
	}

	public org.andengine.engine.camera.Camera getCamera() {
		return mCamera;
	}
}
