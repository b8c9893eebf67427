package org.andengine.util.math;

/** Stand-in for AndEngine's MathUtils. */
public class MathUtils {
	/** radToDeg. */
	public static float radToDeg(float radians) {
		return (float) Math.toDegrees(radians);
	}
}
