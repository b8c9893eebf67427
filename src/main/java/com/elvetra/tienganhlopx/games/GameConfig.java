package com.elvetra.tienganhlopx.games;

/**
 * Settings shared by the games: font sizes, the countdown's timing and the frog games' round time.
 */
public class GameConfig {

	/** Time budget, in seconds, that the last game started worked out from its words. */
	public static int timeLimit = 0;

	/** Round time of the frog games, in seconds. */
	public static final int TIME_LIMIT_SECONDS = 60;

	public static final float scoreFontSize = 24f;
	public static final float gameOverFontSize = 40f;
	public static final float exitPauseFontSize = 28f;

	/** Fade time of each countdown picture, in seconds. */
	public static final float sequenceStart = 0.5f;
	/** Time between two countdown steps, in seconds. */
	public static final float sequenceEnd = 0.5f;

	/** Centre of the countdown pictures. */
	public static final float sequenceStartX = 240f;
	public static final float sequenceStartY = 400f;
}
