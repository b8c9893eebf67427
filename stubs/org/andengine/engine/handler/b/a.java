package org.andengine.engine.handler.b;

/** Stand-in for AndEngine's ITimerCallback (obfuscated as org.andengine.engine.handler.b.a). */
public interface a {
	/** onTimePassed. */
	void a(b timerHandler);
}
