/*
 * Tests of NewFrogActivity, each started through the games menu of a conversation lesson so that
 * the intent carries the conversation and sound extras. GameTestSupport.start waits for the stars
 * to reset. The test then fires the TextToSpeech init by hand and idles 6 s through the countdown
 * before tapping. The first test rebuilds the sentence twice and runs out the clock. The second
 * test plants an audio file and checks the player's position around the line's start and end
 * times.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import static com.elvetra.tienganhlopx.games.GameTestSupport.field;
import static com.elvetra.tienganhlopx.games.GameTestSupport.idle;
import static com.elvetra.tienganhlopx.games.GameTestSupport.tap;
import static com.elvetra.tienganhlopx.games.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.GameTestSupport;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/**
 * The conversation frog opened from a conversation lesson's menu: the sentence is rebuilt from its
 * word tiles in order, then spoken (mode 1); mode 2 plays the lesson audio first and again on the
 * speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFrogActivityTest {
	/**
	 * The only sentence, so every round of the first test asks the same three words.
	 */
	private static final String[][] SENTENCE = {{"I am fine", "Tôi khỏe"}};

	@Test
	public void wordsInOrderRebuildTheSentenceThenItIsSpoken() throws Exception {
		NewFrogActivity game = GameTestSupport.start(NewFrogActivity.class,
				GameTestSupport.intentFromMenu(IdRes.new_frogGame1, NewFrogActivity.class, true, SENTENCE));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The shadow never calls onInit itself; without SUCCESS the game would have nothing to
		// speak through.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle(6000);
		GameWordEntry entry = game.currentEntry;

		// "fine" is out of order as a first word, so its tile blinks; the 1 s idle lets the
		// blinking end before the real taps.
		tapWord(game, "fine");
		assertTrue(tile(game, "fine").animating);
		idle(1000);
		// the only sentence comes again once rebuilt
		NewFrogScene hud = field(game, "frogGame");
		// Nothing is spoken before the first sentence is complete; each full rebuild adds one to
		// the score and one right answer, giving 2 after two rounds.
		for (int round = 1; round <= 2; round++) {
			for (String word : new String[] {"I", "am", "fine"}) {
				if (round == 1) {
					assertNull(shadowOf(tts).getLastSpokenText());
				}
				tapWord(game, word);
			}
			assertEquals(round, hud.score);
			assertEquals("I am fine", shadowOf(tts).getLastSpokenText());
		}
		assertEquals(2, entry.getNum_correct());

		// 60 s of frames run the round clock out, so the result text shows the score of 2.
		idle(60000);
		assertEquals(game.getString(GameStrings.gameechtuvung_score, 2),
				((org.andengine.entity.text.Text) field(game, "scoreText")).getText().toString());
		assertEquals(2, GamePrefs.getFrogRecord(game));
		tap(game, 355, 60);
		assertTrue(game.isFinishing());
	}

	@Test
	public void secondModePlaysTheLessonAudioFirstAndAgainOnTheSpeakerThenTheNextLineInFull() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Folder "audio" and file "md5" are the sound extras the menu intent sets for a
		// conversation lesson; one byte suffices because addMediaInfo gives the player a 20000 ms
		// duration.
		File audio = new File(app.getFilesDir(), StorageUtils.getSdcardFolderName(app) + "/audio/md5");
		audio.getParentFile().mkdirs();
		java.nio.file.Files.write(audio.toPath(), new byte[] {1});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
		Intent intent = GameTestSupport.intentFromMenu(IdRes.new_frog_game2, NewFrogActivity.class, true,
				new String[][] {SENTENCE[0], {"Thank you", "Cảm ơn"}});
		// Times are set in the intent before start so the game reads them: line one spans 2000 to
		// 5000 ms, line two starts at 5000.
		ArrayList<?> entries = (ArrayList<?>) intent.getSerializableExtra("entries");
		((GameWordEntry) entries.get(0)).setStartTime(2000);
		((GameWordEntry) entries.get(0)).setEndTime(5000);
		((GameWordEntry) entries.get(1)).setStartTime(5000);
		NewFrogActivity game = GameTestSupport.start(NewFrogActivity.class, intent);
		assertEquals(0, game.player.getCurrentPosition());

		idle(6000);
		assertTrue(game.player.getCurrentPosition() >= 2000);
		idle(500);
		// 20 ms after this tap the position must be back within 100 ms of the line's 2000 ms
		// start.
		tap(game, 440, 700);
		idle(20);
		int position = game.player.getCurrentPosition();
		assertTrue("at " + position, position >= 2000 && position < 2100);

		// rebuilt at once, the next line plays on past the time the first line's pause was due
		GameWordEntry first = game.currentEntry;
		for (String word : new String[] {"I", "am", "fine"}) {
			tapWord(game, word);
		}
		waitFor(() -> game.wordFinished || game.currentEntry != first);
		idle(50);
		assertTrue(game.player.getCurrentPosition() >= 5000);
		// Real-time sleep without running the looper, long enough to pass the first line's due
		// pause; the player must still be playing.
		Thread.sleep(3500);
		assertTrue(game.player.isPlaying());
	}

	private static void tapWord(NewFrogActivity game, String word) throws Exception {
		WordTile tile = tile(game, word);
		tap(game, tile.getTapSprite().getX(), tile.getTapSprite().getY());
		idle(50);
	}

	private static WordTile tile(NewFrogActivity game, String word) throws Exception {
		List<WordTile> cells = field(game, "cells");
		// Only the first three cells are searched, one per word of the sentence.
		for (WordTile tile : cells.subList(0, 3)) {
			if (tile.getWord().equals(word)) {
				return tile;
			}
		}
		throw new AssertionError("no tile " + word);
	}
}
