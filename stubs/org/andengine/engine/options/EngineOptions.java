package org.andengine.engine.options;

/**
 * Stand-in for AndEngine's EngineOptions: screen orientation, resolution policy, camera and audio
 * options. Only the camera is read here.
 */
public class EngineOptions {
	private final org.andengine.engine.camera.Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();

	public EngineOptions(boolean fullscreen, ScreenOrientation orientation, org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy policy,
			org.andengine.engine.camera.Camera camera) {
		mCamera = camera;
	}

	/** The audio options. */
	public AudioOptions getAudioOptions() {
		return mAudioOptions;
	}

	public org.andengine.engine.camera.Camera getCamera() {
		return mCamera;
	}
}
