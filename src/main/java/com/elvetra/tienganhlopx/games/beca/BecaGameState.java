/*
 * Static lives, speed, score and streak shared by the game; reset() restores lives, speed, score
 * and ScorePanel's score.
 */
package com.elvetra.tienganhlopx.games.beca;

import com.elvetra.tienganhlopx.games.beca.scene.ScorePanel;

public class BecaGameState {
	public static int lives = 3;

	public static float speed = 0.2f;
	public static float score = 0;

	public static int streak = 0;

    public static void reset() {
		lives = 3;
		speed = 0.2f;
		score = 0;
        ScorePanel.resetScore();
	}
}
