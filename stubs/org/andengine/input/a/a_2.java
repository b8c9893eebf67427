package org.andengine.input.a;

import android.view.MotionEvent;

/**
 * Stand-in for AndEngine's TouchEvent (obfuscated as org.andengine.input.a.a_2): an action
 * (MotionEvent's codes) at a point in scene coordinates.
 */
public class a_2 {
	private final int mAction;
	private final float mX, mY;

	public a_2(int action, float x, float y) {
		mAction = action;
		mX = x;
		mY = y;
	}

	/** getAction. */
	public int e() {
		return mAction;
	}

	/** isActionDown. */
	public boolean f() {
		return mAction == MotionEvent.ACTION_DOWN;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
