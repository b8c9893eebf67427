package org.andengine.util.c;

/** Stand-in for AndEngine's MathUtils (obfuscated as org.andengine.util.c.a). */
public class a {
	/** radToDeg. */
	public static float a(float radians) {
		return (float) Math.toDegrees(radians);
	}
}
