package com.elvetra.tienganhlopx.games.vocabfrog;

import static com.elvetra.tienganhlopx.games.GameTestSupport.field;
import static com.elvetra.tienganhlopx.games.GameTestSupport.idle;
import static com.elvetra.tienganhlopx.games.GameTestSupport.slideOver;
import static com.elvetra.tienganhlopx.games.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.elvetra.libs.common.StorageUtils;
import com.elvetra.tienganhlopx.games.GameTestSupport;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;
import com.elvetra.tienganhlopx.games.ui.ScoreHud;
import com.elvetra.tienganhlopx.games.ui.WordCard;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.andengine.opengl.texture.region.TextureRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The picture frog opened from the menu shows the word's picture from storage; letters tapped in
 * the word's order score, a wrong one blinks; the speaker says the word; at the end of time the
 * record is saved; replay and quit.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEchTuVungActivity2Test {

	@Test
	public void lettersInOrderScoreAndAWrongLetterBlinks() throws Exception {
		// the word's picture, as the word image download leaves it in storage
		Context app = RuntimeEnvironment.getApplication();
		File picture = new File(app.getFilesDir(), StorageUtils.getSdcardFolderName(app) + "/data/13_v1/image_word/cat.jpg");
		picture.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		GameEchTuVungActivity2 game = GameTestSupport.openFromMenu(IdRes.frogGame3, GameEchTuVungActivity2.class,
				new String[][] {{"cat", "con mèo"}});
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// the 3-2-1-Go countdown
		idle(6000);
		ScoreHud hud = field(game, "gameFlow");
		TextureRegion region = field(field(game, "wordImage"), "textureRegion");
		assertEquals(4, region.getWidth(), 0);

		tapLetter(game, "a");
		assertTrue(tile(game, "a").animating);
		assertEquals(0, hud.score);
		// the blinking ends and the tile may be tapped again
		idle(1000);
		for (String letter : new String[] {"c", "a", "t"}) {
			tapLetter(game, letter);
		}
		assertEquals(1, hud.score);
		assertEquals(1, game.currentWord.getNum_correct());

		// the speaker button says the word
		tap(game, 459, 715);
		assertEquals("cat", shadowOf(tts).getLastSpokenText());

		idle(60000);
		assertEquals(0, hud.secondsLeft);
		assertEquals(1, GamePrefs.getFrogGame3Record(game));
		// replay starts again from 0; the back button quits
		tap(game, 122, 60);
		assertEquals(0, hud.score);
		// a finger sliding over the back button does not quit, a tap does
		slideOver(game, field(hud, "backButton"));
		assertFalse(game.isFinishing());
		tap(game, 51, 764);
		idle(50);
		assertTrue(game.isFinishing());
	}

	private static void tapLetter(GameEchTuVungActivity2 game, String letter) throws Exception {
		WordCard card = tile(game, letter);
		tap(game, card.getTouchArea().getX(), card.getTouchArea().getY());
		idle(50);
	}

	private static WordCard tile(GameEchTuVungActivity2 game, String letter) throws Exception {
		List<WordCard> tiles = field(game, "letterTiles");
		for (WordCard card : tiles.subList(0, 3)) {
			if (card.getText().equals(letter)) {
				return card;
			}
		}
		throw new AssertionError("no tile " + letter);
	}
}
