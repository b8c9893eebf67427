package org.andengine.util.adt.color;

/** Stand-in for AndEngine's Color. */
public class Color {
	/** BLACK. */
	public static final Color BLACK = new Color(0f, 0f, 0f, 1f);

	/**
	 * Packed once and immutable, unlike AndEngine's settable Color.
	 */
	private final int mARGB;

	public Color(float red, float green, float blue, float alpha) {
		mARGB = android.graphics.Color.argb(alpha, red, green, blue);
	}

	public int getARGB() {
		return mARGB;
	}
}
