package com.elvetra.tienganhlopx.games.beca;

import static com.elvetra.tienganhlopx.games.GameTestSupport.field;
import static com.elvetra.tienganhlopx.games.GameTestSupport.idle;
import static com.elvetra.tienganhlopx.games.GameTestSupport.slideOver;
import static com.elvetra.tienganhlopx.games.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.GameTestSupport;
import com.elvetra.tienganhlopx.games.beca.scene.AnswerButton;
import com.elvetra.tienganhlopx.games.beca.scene.ScorePanel;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fish tank game played through its scene: taps on the answer buttons, the fail overlay and
 * the game-over buttons, with frames run by the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBecaActivityTest {
	private static final String[][] WORDS = {{"cat", "con mèo"}, {"dog", "con chó"}, {"bird", "con chim"},
			{"fish", "con cá"}, {"horse", "con ngựa"}, {"duck", "con vịt"}, {"pig", "con lợn"}, {"cow", "con bò"}};
	private static final int LESSON_ID = 7, CATE_ID = 2;

	private GameBecaActivity game;

	@Before
	public void startGame() {
		ArrayList<GameWordEntry> entries = new ArrayList<>();
		for (String[] word : WORDS) {
			GameWordEntry entry = new GameWordEntry();
			entry.setName(word[0]);
			entry.setMean(word[1]);
			entry.setLesson_id(LESSON_ID);
			entries.add(entry);
		}
		EntryProLesson lesson = new EntryProLesson();
		lesson.setId(LESSON_ID);
		lesson.setCate_id(CATE_ID);
		lesson.setName("Animals");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameBecaActivity.class)
				.putExtra("entries", entries).putExtra("entry", lesson);
		game = GameTestSupport.start(GameBecaActivity.class, intent);
		// the 3-2-1-Go countdown, then the water starts falling and the first meaning is asked
		idle(6000);
	}

	@Test
	public void rightAnswerScoresAndWrongAnswerCostsALife() {
		GameWordEntry first = game.entries.get(game.currentIndex);
		// a finger sliding over the exit button does not leave the game
		slideOver(game, field(field(game, "timer"), "bonusButton"));
		assertFalse(game.isFinishing());
		tapAnswer(true);
		assertEquals(1, ScorePanel.getScore());
		assertEquals(3, BecaGameState.lives);
		assertEquals(0.2f, BecaGameState.score, 1e-6);
		assertEquals(1, first.getNum_correct());

		// the water rises, then falls again with the next meaning
		idle(1000);
		GameWordEntry second = game.entries.get(game.currentIndex);
		assertTrue(second != first);
		tapAnswer(false);
		assertEquals(1, ScorePanel.getScore());
		assertEquals(2, BecaGameState.lives);
		assertEquals(0.16f, BecaGameState.score, 1e-6);
		assertEquals(1, second.getNum_incorrect());
	}

	@Test
	public void drainedTankCostsALife() {
		// nobody answers: the water reaches the bottom after 10 s
		idle(11000);
		assertEquals(2, BecaGameState.lives);
		assertEquals(0, ScorePanel.getScore());
	}

	@Test
	public void gameOverSavesTheRecordAndLeavingSavesProgress() {
		tapAnswer(true);
		idle(1000);
		for (int i = 0; i < 3; i++) {
			tapAnswer(false);
			idle(500);
			if (BecaGameState.lives > 0) {
				// the fail overlay covers the tank; a tap on it plays on
				tap(game, 240, 400);
				idle(1000);
			}
		}
		assertEquals(0, BecaGameState.lives);
		assertEquals(1, GamePrefs.getFishRecord(game));

		// the game-over exit button
		tap(game, 355, 60);
		assertTrue(game.isFinishing());
		EntryProLesson saved = null;
		LibDatabase store = new LibDatabase(game);
		for (EntryProLesson lesson : store.getLessonEntries(false, CATE_ID)) {
			if (lesson.getId() == LESSON_ID) {
				saved = lesson;
			}
		}
		store.closeDatabase();
		// one right answer of at most 3 per word for 8 words
		assertEquals(4, saved.getPercent_game());
		assertEquals(1, saved.getNum_correct());
	}

	private void tapAnswer(boolean right) {
		String asked = game.entries.get(game.currentIndex).getName();
		for (AnswerButton button : GameTestSupport.<AnswerButton[]>field(game.answerPanel, "answerButtons")) {
			if (button.getWordText().getText().toString().equals(asked) == right) {
				tap(game, button.getX(), button.getY());
				return;
			}
		}
		throw new AssertionError("no " + (right ? "right" : "wrong") + " answer shown");
	}
}
