package org.andengine.entity.scene;

/**
 * Stand-in for AndEngine's Scene under its plain name; the behaviour is in
 * org.andengine.entity.a.e. Its frame goes through onManagedUpdate, which a subclass may override.
 */
public class Scene extends org.andengine.entity.a.e {
	@Override
	protected void a(float secondsElapsed) {
		onManagedUpdate(secondsElapsed);
	}

	protected void onManagedUpdate(float secondsElapsed) {
		super.a(secondsElapsed);
	}
}
