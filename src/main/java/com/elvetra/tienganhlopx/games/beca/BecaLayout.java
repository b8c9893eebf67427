/*
 * Static layout values for a 480×800 reference screen: text sizes, effect durations, speed and
 * scale factors, and helpers that scale ratios to pixels or truncate float products and quotients
 * to int.
 */
package com.elvetra.tienganhlopx.games.beca;

@SuppressWarnings("deprecation")
public class BecaLayout {

	
	public static int questionFontSize = 30;

    /**
     * Keeps question text 10% larger than answer text; for example, 30 gives 33 after truncation.
     * Fonts read these sizes when they are created, so a change only takes effect if it comes
     * before that.
     */
    public static void setAnswerFontSize(int s) {
		questionFontSize = (int)(s * 1.1);
		answerFontSize = s;
	}
	
	public static int answerFontSize = 30;

	/** Fade-in time of the fail overlay, in seconds. */
	public static final float FAIL_EFFECT_DURATION = 0.5f;
	/** Grow time of the game-over banner, in seconds. */
	public static final float BANNER_EFFECT_DURATION = 0.5f;

	public static float speedScale = 1.5f;
	public static float scaleFactor = 0.8f;
	
	/**
	 * Multiplies by the 480 px reference width, so 0.5 gives 240; the height helper below uses
	 * 800.
	 */
	public static int scaleToWidth(float ratio) {
		return (int)(ratio*480);
	}
	
	public static int divideToInt(float ratio, float sc) {
		return (int)((float)ratio/sc);
	}
	
	public static int scaleToHeight(float ratio) {
		return (int)(ratio*800);
	}
	
	public static int multiplyToInt(float ratio, float sc) {
		return (int)(ratio*sc);
	}
}
