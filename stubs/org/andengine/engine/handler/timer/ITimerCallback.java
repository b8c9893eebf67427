package org.andengine.engine.handler.timer;

/** Stand-in for AndEngine's ITimerCallback. */
public interface ITimerCallback {
	/** onTimePassed. */
	void onTimePassed(TimerHandler timerHandler);
}
