package org.andengine.opengl.font;

/** Stand-in for AndEngine's Font: its size and colour. Nothing is drawn. */
public class Font {
	private final float mSize;
	private final int mColor;
	private boolean mLoaded;

	Font(float size, int color) {
		mSize = size;
		mColor = color;
	}

	/** load. */
	public void load() {
		mLoaded = true;
	}

	/** unload. */
	public void unload() {
		mLoaded = false;
	}

	public float getSize() {
		return mSize;
	}
}
