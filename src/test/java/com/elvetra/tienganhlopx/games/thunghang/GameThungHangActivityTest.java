package com.elvetra.tienganhlopx.games.thunghang;

import static com.elvetra.tienganhlopx.games.GameTestSupport.field;
import static com.elvetra.tienganhlopx.games.GameTestSupport.idle;
import static com.elvetra.tienganhlopx.games.GameTestSupport.slideOver;
import static com.elvetra.tienganhlopx.games.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvetra.tienganhlopx.games.GameTestSupport;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.thunghang.entities.WordRound;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The panda game opened from the menu: a tapped altered box scores and speeds the game up, a
 * tapped right one drops a bomb, costs a life and slows it down; at no lives the record is saved,
 * and replay starts again at the first speed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameThungHangActivityTest {
	private GameThungHangActivity game;
	private int rightTaps;

	@Test
	public void alteredBoxScoresAndTappedRightBoxCostsALife() {
		// "ox" is too short to be altered
		game = GameTestSupport.openFromMenu(IdRes.pandaGame, GameThungHangActivity.class,
				new String[][] {{"ox", "con bò"}, {"elephant", "con voi"}});
		idle(6000);

		WordRound altered = nextBox(false);
		tapBox(altered);
		assertEquals(1, altered.getCurrentWord().getNum_correct());
		assertEquals(1.56f, ThungHangConfig.dropSpeed, 1e-4);
		assertEquals(1.6f * 0.97f, game.spawnTimer.getTimerSeconds(), 1e-4);

		// the tapped box drops a bomb; a miss takes back three right taps' speed-up
		tapBox(nextBox(true));
		idle(1500);
		assertEquals(2, game.lives);
		assertEquals(Math.max(1.5, 1.5 * Math.pow(1.04, rightTaps - 3)), ThungHangConfig.dropSpeed, 1e-3);
		assertEquals(Math.min(1.6, 1.6 * Math.pow(0.97, rightTaps - 3)), game.spawnTimer.getTimerSeconds(), 1e-3);

		// untapped altered boxes land on bombs until no life is left
		for (int i = 0; i < 300 && !(game.lives == 0 && game.words.isEmpty()); i++) {
			idle(1000);
		}
		idle(100);
		assertEquals(rightTaps, GamePrefs.getPandaRecord(game));

		tap(game, 122, 60);
		assertEquals(3, game.lives);
		assertEquals(1.5f, ThungHangConfig.dropSpeed, 0);
		assertEquals(1.6f, game.spawnTimer.getTimerSeconds(), 0);
		// the back button: a finger sliding over it does not leave the game, a tap does
		slideOver(game, field(field(game, "scoreKeeper"), "backButton"));
		assertFalse(game.isFinishing());
		tap(game, 53, 763);
		idle(50);
		assertTrue(game.isFinishing());
	}

	/** The next box in the air that is (un)altered as asked; altered ones met first are tapped. */
	private WordRound nextBox(boolean unaltered) {
		for (int i = 0; i < 1200; i++) {
			for (WordRound round : new ArrayList<>(game.words)) {
				float y = round.getSprite().getY();
				if (!round.touched && y > ThungHangConfig.groundY + 40 && y < 700) {
					if (round.unscrambled == unaltered) {
						return round;
					}
					if (!round.unscrambled) {
						tapBox(round);
					}
				}
			}
			idle(100);
		}
		throw new AssertionError("no box");
	}

	private void tapBox(WordRound round) {
		tap(game, round.getSprite().getX(), round.getSprite().getY());
		idle(20);
		if (!round.unscrambled) {
			rightTaps++;
		}
	}
}
