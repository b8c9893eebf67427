package org.andengine.engine.handler.timer;

/**
 * Stand-in for AndEngine's TimerHandler: calls its callback each time its interval has passed, once
 * or repeatedly, while registered on an entity.
 */
public class TimerHandler {
	private float mInterval;
	private final boolean mAutoReset;
	private final ITimerCallback mCallback;
	private float mElapsed;
	private boolean mDone;

	public TimerHandler(float seconds, boolean autoReset, ITimerCallback callback) {
		mInterval = seconds;
		mAutoReset = autoReset;
		mCallback = callback;
	}

	/** getTimerSeconds. */
	public float getTimerSeconds() {
		return mInterval;
	}

	/** setTimerSeconds. */
	public void setTimerSeconds(float seconds) {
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
			mCallback.onTimePassed(this);
		}
	}
}
