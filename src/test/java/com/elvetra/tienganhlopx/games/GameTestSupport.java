package com.elvetra.tienganhlopx.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;

import com.elvetra.tienganhlopx.games.echnghetuvung.objects.WordCard;

import elvetra.co.hoctienganh.entry.EntryProPlay;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.andengine.entity.sprite.Sprite;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a game from the games menu with the extras a lesson's game button sets, and drives it:
 * taps on the scene, frames run by the main looper's clock, and waits for what the game does on
 * its own threads in real time.
 */
public final class GameTestSupport {
	/** How long a wait for a game's own thread may take: generous, for a slow and loaded machine. */
	private static final long REAL_TIME_LIMIT_SECONDS = 30;

	private GameTestSupport() {
	}

	/**
	 * The intent a lesson's game button opens the games menu with, for the given name/meaning
	 * pairs, with the games' on/off flags and, for a conversation lesson, its sound file.
	 */
	public static Intent menuIntent(boolean conversation, int[] onOff, String[][] words) {
		ArrayList<EntryProPlay> entries = new ArrayList<>();
		for (String[] word : words) {
			EntryProPlay entry = new EntryProPlay();
			entry.setName(word[0]);
			entry.setMean(word[1]);
			entry.setLesson_id(5);
			entries.add(entry);
		}
		EntryProLesson lesson = new EntryProLesson();
		lesson.setId(5);
		lesson.setCate_id(conversation ? 0 : 2);
		lesson.setName("Animals");
		Intent host = new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class)
				.putExtra("entries", entries).putExtra("entry", lesson).putExtra("font_size", 30)
				.putExtra("ON_OFF_GAME", onOff);
		if (conversation) {
			host.putExtra("IS_GAME_CONVERSATION", true).putExtra("EXTRA_FILE_SOUND_NAME", "md5")
					.putExtra("EXTRA_FOLDER_SOUND_NAME", "audio");
		}
		return host;
	}

	/** The intent the menu, with every game on, starts when the tile of the given game is clicked. */
	public static Intent intentFromMenu(int tileId, Class<? extends Activity> gameClass, boolean conversation,
			String[][] words) {
		GameHomeActivity menu = Robolectric.buildActivity(GameHomeActivity.class,
				menuIntent(conversation, new int[] {1, 1, 1, 1, 1, 1}, words)).setup().get();
		menu.findViewById(tileId).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(gameClass.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Opens the menu for a word lesson of the given name/meaning pairs and starts the game of a tile. */
	public static <T extends BaseGameActivity> T openFromMenu(int tileId, Class<T> gameClass, String[][] words) {
		return start(gameClass, intentFromMenu(tileId, gameClass, false, words));
	}

	/**
	 * Starts the game of an intent and waits for the thread its onCreate starts to reset each
	 * word's stars and right answers to the stored ones (none in a test), so that it cannot wipe a
	 * right answer counted later. Until then a word's star is -1.
	 */
	public static <T extends BaseGameActivity> T start(Class<T> gameClass, Intent intent) {
		for (Object entry : (ArrayList<?>) intent.getSerializableExtra("entries")) {
			((GameWordEntry) entry).setStar(-1);
		}
		T game = Robolectric.buildActivity(gameClass, intent).setup().get();
		awaitRealTime(() -> game.entries.stream().allMatch(entry -> entry.getStar() >= 0));
		return game;
	}

	/** Touches down and up on the game surface at a point of the 480x800 scene (y up). */
	public static void tap(Activity game, float sceneX, float sceneY) {
		touch(game, sceneX, sceneY, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
	}

	/** A finger that slides across the sprite, having touched down elsewhere; then a few frames. */
	public static void slideOver(Activity game, Sprite sprite) {
		touch(game, sprite.getX(), sprite.getY(), MotionEvent.ACTION_MOVE);
		idle(50);
	}

	private static void touch(Activity game, float sceneX, float sceneY, int... actions) {
		View surface = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		float width = surface.getWidth() > 0 ? surface.getWidth() : 480;
		float height = surface.getHeight() > 0 ? surface.getHeight() : 800;
		long now = SystemClock.uptimeMillis();
		for (int action : actions) {
			MotionEvent event = MotionEvent.obtain(now, now, action, sceneX * width / 480,
					(800 - sceneY) * height / 800, 0);
			surface.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Taps the live, unanswered frog of the named tile list that shows the letter. */
	public static void tapTile(Activity game, String tilesField, String letter) {
		List<WordCard> tiles = field(game, tilesField);
		for (WordCard tile : tiles) {
			if (tile.active && tile.resetPending && tile.getText().equals(letter)) {
				tap(game, tile.getTouchArea().getX(), tile.getTouchArea().getY());
				idle(50);
				return;
			}
		}
		throw new AssertionError("no frog shows " + letter);
	}

	/** Runs the main looper, and with it the game's frames, for the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Waits for what a game's java.util.Timer does in real time, running the main looper's due
	 * messages meanwhile but not its clock; then runs a few frames.
	 */
	public static void waitFor(BooleanSupplier done) {
		awaitRealTime(done);
		idle(50);
	}

	/**
	 * Polls until done holds, running the main looper's due messages without moving its clock;
	 * fails after REAL_TIME_LIMIT_SECONDS.
	 */
	private static void awaitRealTime(BooleanSupplier done) {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(REAL_TIME_LIMIT_SECONDS);
		while (!done.getAsBoolean()) {
			assertTrue("not done within " + REAL_TIME_LIMIT_SECONDS + " s", System.nanoTime() < deadline);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A private field of one of the game's objects. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
