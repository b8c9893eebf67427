package com.elvetra.tienganhlopx.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvetra.libs.entry.EntryProLesson;

import elvetra.co.hoctienganh.entry.EntryProPlay;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a game from the games menu with the extras a lesson's game button sets, and drives it:
 * taps on the scene and frames run by the main looper's clock.
 */
public final class GameTestSupport {

	private GameTestSupport() {
	}

	/** Opens the menu for a lesson of the given name/meaning pairs and starts the game of a tile. */
	public static <T extends Activity> T openFromMenu(int tileId, Class<T> gameClass, String[][] words) {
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
		lesson.setCate_id(2);
		lesson.setName("Animals");
		Intent host = new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class)
				.putExtra("entries", entries).putExtra("entry", lesson).putExtra("font_size", 30)
				.putExtra("ON_OFF_GAME", new int[] {1, 1, 1, 1, 1, 0});
		GameHomeActivity menu = Robolectric.buildActivity(GameHomeActivity.class, host).setup().get();
		menu.findViewById(tileId).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(gameClass.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(gameClass, started).setup().get();
	}

	/** Touches down and up on the game surface at a point of the 480x800 scene (y up). */
	public static void tap(Activity game, float sceneX, float sceneY) {
		View surface = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		float width = surface.getWidth() > 0 ? surface.getWidth() : 480;
		float height = surface.getHeight() > 0 ? surface.getHeight() : 800;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, sceneX * width / 480,
					(800 - sceneY) * height / 800, 0);
			surface.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Runs the main looper, and with it the game's frames, for the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Waits, up to five seconds, for what a game's java.util.Timer does in real time, running the
	 * main looper's due messages meanwhile; then runs a few frames.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(true, done.getAsBoolean());
		idle(50);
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
