package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's Font (obfuscated as org.andengine.opengl.font.a): its size and colour.
 * Nothing is drawn.
 */
public class a {
	private final float mSize;
	private final int mColor;
	private boolean mLoaded;

	a(float size, int color) {
		mSize = size;
		mColor = color;
	}

	/** load. */
	public void d() {
		mLoaded = true;
	}

	/** unload. */
	public void e() {
		mLoaded = false;
	}

	public float getSize() {
		return mSize;
	}
}
