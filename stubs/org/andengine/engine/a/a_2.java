package org.andengine.engine.a;

/**
 * Stand-in for AndEngine's Camera (obfuscated as org.andengine.engine.a.a_2): the visible part of
 * the scene, in scene units.
 */
public class a_2 {
	private final float mX, mY, mWidth, mHeight;

	public a_2(float x, float y, float width, float height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	public float getXMin() {
		return mX;
	}

	public float getYMin() {
		return mY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
