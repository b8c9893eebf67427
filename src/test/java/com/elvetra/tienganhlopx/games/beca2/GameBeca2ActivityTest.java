package com.elvetra.tienganhlopx.games.beca2;

import static com.elvetra.tienganhlopx.games.GameTestSupport.field;
import static com.elvetra.tienganhlopx.games.GameTestSupport.idle;
import static com.elvetra.tienganhlopx.games.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.GameTestSupport;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.beca.BecaGameState;
import com.elvetra.tienganhlopx.games.beca.scene.AnswerButton;
import com.elvetra.tienganhlopx.games.beca.scene.ScorePanel;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fish tank 2 opened from the games menu: the word is shown and the player taps one of two
 * meanings while the water falls.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBeca2ActivityTest {
	private static final String[][] WORDS = {{"cat", "con mèo"}, {"dog", "con chó"}, {"bird", "con chim"},
			{"fish", "con cá"}, {"horse", "con ngựa"}, {"duck", "con vịt"}};

	private GameBeca2Activity game;

	@Test
	public void rightMeaningScoresWrongMeaningOrDrainedTankCostsALifeUntilGameOver() {
		game = GameTestSupport.openFromMenu(IdRes.fishTankGame2, GameBeca2Activity.class, WORDS);
		// the 3-2-1-Go countdown, then the water falls and the first word is asked
		idle(6000);
		GameWordEntry first = game.entries.get(game.currentWordIndex);
		assertEquals(first.getName(), shownWord());
		tapMeaning(true);
		assertEquals(1, ScorePanel.getScore());
		assertEquals(3, BecaGameState.lives);
		assertEquals(1, first.getNum_correct());

		// the water rises, then falls again with another word
		idle(1000);
		GameWordEntry second = game.entries.get(game.currentWordIndex);
		assertNotSame(first, second);
		tapMeaning(false);
		assertEquals(2, BecaGameState.lives);
		assertEquals(1, second.getNum_incorrect());
		assertEquals(second.getMean(), shownWord());

		// a tap on the fail overlay plays on; the tank drains with nobody answering
		idle(500);
		tap(game, 240, 400);
		idle(11000);
		assertEquals(1, BecaGameState.lives);
		idle(500);
		tap(game, 240, 400);
		idle(1000);
		tapMeaning(false);
		assertEquals(0, BecaGameState.lives);
		assertEquals(1, ScorePanel.getScore());

		// game over: leaving keeps the record of this game
		idle(500);
		tap(game, 355, 60);
		assertTrue(game.isFinishing());
		assertEquals(1, GamePrefs.getFishGame2Record(game));
	}

	private String shownWord() {
		return GameTestSupport.<Text>field(game.questionPanel, "wordText").getText().toString();
	}

	private void tapMeaning(boolean right) {
		String meaning = game.entries.get(game.currentWordIndex).getMean();
		for (AnswerButton button : GameTestSupport.<AnswerButton[]>field(game.questionPanel, "optionButtons")) {
			if (button.getWordText().getText().toString().equals(meaning) == right) {
				tap(game, button.getX(), button.getY());
				return;
			}
		}
		throw new AssertionError("no " + (right ? "right" : "wrong") + " meaning shown");
	}
}
