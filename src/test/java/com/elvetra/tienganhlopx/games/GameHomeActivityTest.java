/*
 * Builds GameHomeActivity from intents made by GameTestSupport.menuIntent, which takes a flag that
 * is true only in the conversation test, six unlock flags, and word-and-meaning pairs, and checks
 * the menu against them. Records and switches go through GamePrefs, so a value saved there before
 * setup, or before a pause and resume, is what the menu shows. Game buttons are checked by the
 * intent they start: the game class, the three words and the lesson named Animals. The last test
 * covers both ways the menu closes itself: an empty word list, and a language code it does not
 * accept followed by OK on its dialog.
 */
package com.elvetra.tienganhlopx.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.tienganhlopx.games.beca.BecaLayout;
import com.elvetra.tienganhlopx.games.beca.GameBecaActivity;
import com.elvetra.tienganhlopx.games.newfrog.NewFrogActivity;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The games menu opened with the extras a lesson's game button sets.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHomeActivityTest {

	/**
	 * Three word-and-meaning pairs. A started game receives all three as its entries.
	 */
	private static final String[][] WORDS = {{"cat", "mean of cat"}, {"dog", "mean of dog"},
			{"bird", "mean of bird"}};

	@Test
	public void menuShowsRecordsLocksAndOpensAGameWithTheHostExtras() {
		// Saved before setup so the menu shows 7 when it first appears.
		GamePrefs.saveFishRecord(RuntimeEnvironment.getApplication(), 7);
		ActivityController<GameHomeActivity> controller = Robolectric.buildActivity(GameHomeActivity.class,
				GameTestSupport.menuIntent(false, new int[] {1, 1, 1, 1, 0, 0}, WORDS)).setup();
		GameHomeActivity menu = controller.get();

		assertEquals("Animals", ((TextView) menu.findViewById(IdRes.title)).getText().toString());
		assertEquals("7", text(menu, IdRes.scoreGameFish));
		assertEquals(View.VISIBLE, menu.findViewById(IdRes.game_word).getVisibility());
		// flags 4 and 5 are off: panda and third frog are locked
		assertEquals(View.GONE, menu.findViewById(IdRes.scoreGamePanda).getVisibility());
		// Locked items are hidden in two ways: GONE for the panda score and image, INVISIBLE for
		// the third frog text.
		assertEquals(View.INVISIBLE, menu.findViewById(IdRes.text_frog_game3).getVisibility());
		assertEquals(View.GONE, menu.findViewById(IdRes.img_panda_game).getVisibility());
		menu.findViewById(IdRes.pandaGame).performClick();
		// Tapping a locked game starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());

		menu.findViewById(IdRes.fishTankGame).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameBecaActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(3, ((ArrayList<?>) started.getSerializableExtra("entries")).size());
		assertEquals("Animals", ((EntryProLesson) started.getSerializableExtra("entry")).getName());
		// Opening the fish tank game also leaves the static BecaLayout.answerFontSize at 30.
		assertEquals(30, BecaLayout.answerFontSize);

		// a record set inside the game shows when the menu comes back
		GamePrefs.saveFishRecord(menu, 9);
		// The menu reads the record again on resume, so 9 shows without rebuilding the screen.
		controller.pause().resume();
		assertEquals("9", text(menu, IdRes.scoreGameFish));
	}

	@Test
	public void soundAndMusicSwitchesFollowTheirPreferences() {
		GameHomeActivity menu = Robolectric.buildActivity(GameHomeActivity.class,
				GameTestSupport.menuIntent(false, new int[] {1, 1, 1, 1, 1, 0}, WORDS)).setup().get();
		CheckBox sound = menu.findViewById(IdRes.checkSound);
		CheckBox music = menu.findViewById(IdRes.checkMusicBackground);
		// With default preferences, sound starts checked.
		assertTrue(sound.isChecked());

		// The row layout and the box itself both toggle the same preference, and each tap flips
		// it.
		menu.findViewById(IdRes.checkSoundLayout).performClick();
		assertFalse(sound.isChecked());
		assertFalse(GamePrefs.isSoundGameOn(menu));
		sound.performClick();
		assertTrue(GamePrefs.isSoundGameOn(menu));

		music.performClick();
		assertFalse(GamePrefs.isBackgroundMusicOn(menu));
		menu.findViewById(IdRes.checkMusicBackgroundLayout).performClick();
		assertTrue(music.isChecked());
		assertTrue(GamePrefs.isBackgroundMusicOn(menu));
	}

	@Test
	public void conversationLessonOffersTheSentenceFrogs() {
		GameHomeActivity menu = Robolectric.buildActivity(GameHomeActivity.class,
				GameTestSupport.menuIntent(true, new int[] {1, 1, 1, 1, 0, 0}, WORDS)).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(IdRes.game_conversation).getVisibility());
		assertEquals(View.GONE, menu.findViewById(IdRes.game_word).getVisibility());

		menu.findViewById(IdRes.new_frog_game2).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(NewFrogActivity.class.getName(), started.getComponent().getClassName());
		// The default of true in this read shows that the extra is really present and set to false
		// for the second frog button.
		assertFalse(started.getBooleanExtra("IS_GAME_NEW_FROG1", true));
	}

	@Test
	public void unsupportedLanguageOrNoWordsCloseTheMenu() {
		// The same intent with entries replaced by an empty list makes the menu finish during
		// setup.
		Intent empty = GameTestSupport.menuIntent(false, new int[] {1, 1, 1, 1, 1, 0}, WORDS)
				.putExtra("entries", new ArrayList<GameWordEntry>());
		assertTrue(Robolectric.buildActivity(GameHomeActivity.class, empty).setup().get().isFinishing());

		// A language code outside the accepted set brings up a dialog, and OK on it finishes the
		// menu.
		AppPrefs.setCodeLanguage(RuntimeEnvironment.getApplication(), "other");
		GameHomeActivity menu = Robolectric.buildActivity(GameHomeActivity.class,
				GameTestSupport.menuIntent(false, new int[] {1, 1, 1, 1, 1, 0}, WORDS)).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posts before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	private static String text(GameHomeActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}
}
