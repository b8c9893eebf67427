package com.elvetra.tienganhlopx.games.echtuvung;

import static com.elvetra.tienganhlopx.games.GameTestSupport.field;
import static com.elvetra.tienganhlopx.games.GameTestSupport.idle;
import static com.elvetra.tienganhlopx.games.GameTestSupport.tap;
import static com.elvetra.tienganhlopx.games.GameTestSupport.tapTile;
import static com.elvetra.tienganhlopx.games.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.GameTestSupport;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.echnghetuvung.objects.ScoreHud;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The word frog opened from the games menu: the meaning is shown and the word is built by tapping
 * its letters on the frogs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEchTuVungActivityTest {
	/** The next word is drawn at random; it repeats the last one only if all six draws hit it. */
	private static final String[][] WORDS = {{"cat", "con mèo"}, {"dog", "con chó"}, {"fish", "con cá"},
			{"bird", "con chim"}, {"duck", "con vịt"}, {"pig", "con lợn"}};

	private GameEchTuVungActivity game;

	@Test
	public void meaningIsShownAndTheWordIsBuiltFromItsLetters() {
		game = GameTestSupport.openFromMenu(IdRes.frogGame, GameEchTuVungActivity.class, WORDS);
		// the 3-2-1-Go countdown opens the first round too
		idle(6000);
		GameWordEntry first = field(game, "currentEntry");
		assertEquals(first.getMean(), text("meaningLabel"));

		List<String> letters = field(game, "targetWords");
		tapTile(game, "wordButtons", letters.get(0));
		assertEquals(1, ScoreHud.getScore());
		// a letter out of order costs a point; its frog blinks and comes back
		tapTile(game, "wordButtons", letters.get(2));
		assertEquals(0, ScoreHud.getScore());
		idle(1000);
		for (int i = 1; i < letters.size(); i++) {
			tapTile(game, "wordButtons", letters.get(i));
		}
		assertEquals(first.getName(), text("answerLabel"));
		assertEquals(letters.size() - 1, ScoreHud.getScore());
		assertEquals(1, first.getNum_correct());

		// 1.5 s later the next word's meaning is asked
		waitFor(() -> game.roundFinished || field(game, "currentEntry") != first);
		GameWordEntry second = field(game, "currentEntry");
		assertNotSame(first, second);
		assertEquals(second.getMean(), text("meaningLabel"));
		assertEquals("", text("answerLabel"));

		// time out: the result shows and the record is saved
		idle(70000);
		assertEquals(letters.size() - 1, GamePrefs.getFrogRecord(game));
		tap(game, 355, 60);
		assertTrue(game.isFinishing());
	}

	private String text(String name) {
		return GameTestSupport.<Text>field(game, name).getText().toString();
	}
}
