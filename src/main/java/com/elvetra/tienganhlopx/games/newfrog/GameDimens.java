/*
 * Shared static game settings, plus conversion of a scale factor into the pixel size of a 480 by
 * 800 layout.
 */
package com.elvetra.tienganhlopx.games.newfrog;

public class GameDimens {
	public static float scale = 1.0f;
	/**
	 * Reads its parameter, not the static scale field: 1.5 gives 720, and fractions are truncated.
	 */
	public static int toPixelWidth(float scale) {
		return (int) (480 * scale);
	}
	public static int toPixelHeight(float scale){
		return (int) (800 * scale);
	}
	public static long frameDelayMs = 50;
	public static int maxAngle = 360;
	
	public static int maxLives = 6;
	public static float defaultAlpha = 0.8f;
}
