package org.andengine.engine.options;

/**
 * Stand-in for AndEngine's EngineOptions under its plain name; the behaviour is in
 * org.andengine.engine.options.c.
 */
public class EngineOptions extends c {
	public EngineOptions(boolean fullscreen, ScreenOrientation orientation, org.andengine.engine.options.a.b policy,
			org.andengine.engine.camera.Camera camera) {
		super(fullscreen, orientation, policy, camera);
	}
}
