package org.andengine.engine.camera;

/**
 * Stand-in for AndEngine's Camera under its plain name; the behaviour is in
 * org.andengine.engine.a.a_2.
 */
public class Camera extends org.andengine.engine.a.a_2 {
	public Camera(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
