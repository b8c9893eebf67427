package com.elvetra.tienganhlopx.games;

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

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a game from the games menu with the extras a lesson's game button sets, and drives it by
 * touches and frames.
 */
public class GameDriver {

	/** The intent the menu starts when its tile is clicked; words are name, meaning pairs. */
	public static Intent openFromMenu(int tileId, boolean conversation, String... words) {
		ArrayList<EntryProPlay> entries = new ArrayList<>();
		for (int i = 0; i < words.length; i += 2) {
			EntryProPlay entry = new EntryProPlay();
			entry.setName(words[i]);
			entry.setMean(words[i + 1]);
			entry.setLesson_id(5);
			entries.add(entry);
		}
		EntryProLesson lesson = new EntryProLesson();
		lesson.setId(5);
		lesson.setCate_id(conversation ? 0 : 2);
		lesson.setName("Lesson");
		Intent host = new Intent(RuntimeEnvironment.getApplication(), GameHomeActivity.class)
				.putExtra("entries", entries).putExtra("entry", lesson).putExtra("font_size", 20)
				.putExtra("ON_OFF_GAME", new int[] {1, 1, 1, 1, 1, 1});
		if (conversation) {
			host.putExtra("IS_GAME_CONVERSATION", true).putExtra("EXTRA_FILE_SOUND_NAME", "md5")
					.putExtra("EXTRA_FOLDER_SOUND_NAME", "audio");
		}
		GameHomeActivity menu = Robolectric.buildActivity(GameHomeActivity.class, host).setup().get();
		menu.findViewById(tileId).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Touches down and up on the game surface at a point of the 480x800 scene (y up). */
	public static void tap(Activity game, float sceneX, float sceneY) {
		View surface = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		float width = surface.getWidth() > 0 ? surface.getWidth() : 480;
		float height = surface.getHeight() > 0 ? surface.getHeight() : 800;
		float x = sceneX * width / 480, y = (800 - sceneY) * height / 800;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			surface.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Runs the frames of the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
