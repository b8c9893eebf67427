package com.elvetra.tienganhlopx.games.echnghetuvung;

import static com.elvetra.tienganhlopx.games.GameTestSupport.field;
import static com.elvetra.tienganhlopx.games.GameTestSupport.idle;
import static com.elvetra.tienganhlopx.games.GameTestSupport.slideOver;
import static com.elvetra.tienganhlopx.games.GameTestSupport.tap;
import static com.elvetra.tienganhlopx.games.GameTestSupport.tapTile;
import static com.elvetra.tienganhlopx.games.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.GameTestSupport;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.echnghetuvung.objects.ScoreHud;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The listening frog opened from the games menu: the word is spoken and its letters are tapped in
 * order on the frogs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEchNgheTuVungActivityTest {
	private static final String[][] WORDS = {{"cat", "con mèo"}, {"dog", "con chó"}, {"fish", "con cá"},
			{"bird", "con chim"}};

	private GameEchNgheTuVungActivity game;

	@Test
	public void spokenWordIsTappedInOrderAndTheTimeOutSavesTheListeningRecord() {
		// the word frog's record is kept apart from this one
		GamePrefs.saveFrogRecord(RuntimeEnvironment.getApplication(), 50);
		game = GameTestSupport.openFromMenu(IdRes.frogListenGame, GameEchNgheTuVungActivity.class, WORDS);
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// the 3-2-1-Go countdown; the word is spoken 300 ms after the round opens
		idle(6000);
		waitFor(() -> speech.getLastSpokenText() != null);
		GameWordEntry first = game.currentEntry;
		assertEquals(first.getName(), speech.getLastSpokenText());

		List<String> letters = field(game, "words");
		tapTile(game, "wordTiles", letters.get(0));
		assertEquals(1, ScoreHud.getScore());
		// a frog out of order costs a point and blinks, then can be tapped again
		tapTile(game, "wordTiles", letters.get(2));
		assertEquals(0, ScoreHud.getScore());
		idle(1000);
		finishWord(1);
		assertEquals(letters.size() - 1, ScoreHud.getScore());
		assertEquals(1, first.getNum_correct());

		// three whole words in a row add five seconds
		finishWord(0);
		ScoreHud hud = field(game, "scoreHud");
		int before = hud.timeLeft;
		finishWord(0);
		// the round clock may tick once in the frames run meanwhile
		assertTrue(hud.timeLeft >= before + 4);

		// a finger sliding over the back button does not leave the game
		slideOver(game, field(hud, "pauseButton"));
		assertFalse(game.isFinishing());

		// time out: the result shows and the record is saved under the listening game's key
		idle(70000);
		int score = ScoreHud.getScore();
		assertTrue(score > 0);
		assertEquals(score, GamePrefs.getFrogListenRecord(game));
		assertEquals(50, GamePrefs.getFrogRecord(game));
		tap(game, 355, 60);
		assertTrue(game.isFinishing());
	}

	/** Taps the current word's letters from the given one on, then waits for the next word. */
	private void finishWord(int from) {
		List<String> letters = field(game, "words");
		for (int i = from; i < letters.size(); i++) {
			tapTile(game, "wordTiles", letters.get(i));
		}
		waitFor(() -> game.advancing || field(game, "words") != letters);
	}
}
