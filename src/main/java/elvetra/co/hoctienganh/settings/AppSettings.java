/*
 * Static getters and setters over the private preference file MY_REF, read fresh on every call.
 * Setters use commit, which writes synchronously before returning. Defaults are auto scroll off,
 * auto next audio off, notify remind on, and 3 for getSavedCount.
 */
package elvetra.co.hoctienganh.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
	public static boolean getAutoScroll(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MY_REF",
				Context.MODE_PRIVATE);
		return prefs.getBoolean("AUTO_SCROLL", false);
	}

	public static void setAutoScroll(Context context, boolean check) {
		SharedPreferences prefs = context.getSharedPreferences("MY_REF",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("AUTO_SCROLL", check);
		editor.commit();
	}

	public static boolean getAutoNextAudio(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MY_REF",
				Context.MODE_PRIVATE);
		return prefs.getBoolean("AUTO_NEXT_AUDIO", false);
	}

	public static void setAutoNextAudio(Context context, boolean check) {
		SharedPreferences prefs = context.getSharedPreferences("MY_REF",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("AUTO_NEXT_AUDIO", check);
		editor.commit();
	}

	public static int getSavedCount(Context context) {
		// With no context it returns 3 without touching preferences; 3 is also the result when key
		// k was never stored.
		if (context == null)
			return 3;
		SharedPreferences prefs = context.getSharedPreferences("MY_REF",
				Context.MODE_PRIVATE);
		return prefs.getInt("k", 3);
	}

	public static boolean getNotifyRemind(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MY_REF",
				Context.MODE_PRIVATE);
		return prefs.getBoolean("NOTIFY_STATE_REMIND", true);
	}
}
