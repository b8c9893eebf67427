package org.andengine.engine.handler.b;

/**
 * Stand-in for AndEngine's TimerHandler (obfuscated as org.andengine.engine.handler.b.b): calls its
 * callback each time its interval has passed, once or repeatedly, while registered on an entity.
 */
public class b {
	private float mInterval;
	private final boolean mAutoReset;
	private final a mCallback;
	private float mElapsed;
	private boolean mDone;

	public b(float seconds, boolean autoReset, a callback) {
		mInterval = seconds;
		mAutoReset = autoReset;
		mCallback = callback;
	}

	/** getTimerSeconds. */
	public float a() {
		return mInterval;
	}

	/** setTimerSeconds. */
	public void a(float seconds) {
		mInterval = seconds;
	}

	/** Called by the entity it is registered on, each frame. */
	public void runFrame(float seconds) {
		if (mDone) {
			return;
		}
		mElapsed += seconds;
		while (!mDone && mElapsed >= mInterval) {
			if (mAutoReset && mInterval > 0) {
				mElapsed -= mInterval;
			} else {
				mDone = true;
			}
			mCallback.a(this);
		}
	}
}
