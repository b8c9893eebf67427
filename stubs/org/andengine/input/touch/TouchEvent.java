package org.andengine.input.touch;

/** Stand-in for AndEngine's TouchEvent under its plain name; the behaviour is in a_2. */
public class TouchEvent extends org.andengine.input.a.a_2 {
	public TouchEvent(int action, float x, float y) {
		super(action, x, y);
	}

	public int getAction() {
		return e();
	}
}
