package org.andengine.util.adt.b;

/** Stand-in for AndEngine's Color (obfuscated as org.andengine.util.adt.b.a). */
public class a {
	/** BLACK. */
	public static final a b_3 = new a(0f, 0f, 0f, 1f);

	private final int mARGB;

	public a(float red, float green, float blue, float alpha) {
		mARGB = android.graphics.Color.argb(alpha, red, green, blue);
	}

	public int getARGB() {
		return mARGB;
	}
}
