/*
 * Stores the best scores of several games and two sound switches as values in one private
 * SharedPreferences file named "MY_REF". Each save opens an editor, writes a single key and
 * commits it before returning. Each getter reads the same file with a default for missing keys: 0
 * for scores and true for the sound switches. Saving overwrites the stored score without
 * comparing, so callers decide whether a value beats the old record.
 */
package com.elvetra.tienganhlopx.games.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs {

    /**
     * These strings are the keys stored on the device, so renaming one makes its getter return the
     * default instead of the saved value.
     */
    private final static String FISH_GAME_RECORD = "FISH_GAME_RECORD";
    private final static String PANDA_GAME_RECORD = "PANDA_GAME_RECORD";
    private final static String FISH_GAME2_RECORD = "FISH_GAME2_RECORD";
    private final static String FROG_GAME_RECORD = "FROG_GAME_RECORD";
    private final static String FROG_LISTEN_GAME_RECORD = "FROG_LISTEN_GAME_RECORD";
    private final static String FROG_GAME3_RECORD = "FROG_GAME3_RECORD";


    public static void saveFishRecord(Context context, int record) {
        // The file name must match in every method, since all values live in the same preferences
        // file.
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(FISH_GAME_RECORD, record);
        // commit writes to storage before returning; its boolean result is not checked.
        edit.commit();
    }

    public static int getFishRecord(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Returns 0 until a score for this game has been saved.
        return pref.getInt(FISH_GAME_RECORD, 0);
    }

    /**
     * Uses the separate FISH_GAME2_RECORD key, so it never overwrites the score kept by
     * saveFishRecord.
     */
    public static void saveFishGame2Record(Context context, int record) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(FISH_GAME2_RECORD, record);
        edit.commit();
    }

    public static int getFishGame2Record(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return pref.getInt(FISH_GAME2_RECORD, 0);
    }


    /**
     * The frog scores are kept under three distinct keys, one each for this method,
     * saveFrogListenRecord and saveFrogGame3Record.
     */
    public static void saveFrogRecord(Context context, int record) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(FROG_GAME_RECORD, record);
        edit.commit();
    }

    public static int getFrogRecord(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return pref.getInt(FROG_GAME_RECORD, 0);
    }

    public static void saveFrogListenRecord(Context context, int record) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(FROG_LISTEN_GAME_RECORD, record);
        edit.commit();
    }

    public static int getFrogListenRecord(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return pref.getInt(FROG_LISTEN_GAME_RECORD, 0);
    }

    public static void saveFrogGame3Record(Context context, int record) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(FROG_GAME3_RECORD, record);
        edit.commit();
    }

    public static int getFrogGame3Record(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return pref.getInt(FROG_GAME3_RECORD, 0);
    }


    /**
     * Any int is stored as given, including zero or negative values.
     */
    public static void savePandaRecord(Context context, int record) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(PANDA_GAME_RECORD, record);
        edit.commit();
    }

    public static int getPandaRecord(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return pref.getInt(PANDA_GAME_RECORD, 0);
    }

    /**
     * Both sound switches share the same file as the scores.
     */
    private static final String NOTIFY_STATE_BACKGROUND_MUSIC = "NOTIFY_STATE_BACKGROUND_MUSIC";

    public static boolean isBackgroundMusicOn(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to true, so music counts as on until the player turns it off.
        return pref.getBoolean(NOTIFY_STATE_BACKGROUND_MUSIC, true);
    }

    /**
     * Writes the switch immediately, so the next isBackgroundMusicOn call returns the new value.
     */
    public static void setBackgroundMusicOn(Context context, boolean on) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(NOTIFY_STATE_BACKGROUND_MUSIC, on);
        edit.commit();
    }

    private static final String NOTIFY_STATE_SOUND_GAME = "NOTIFY_STATE_SOUND_GAME";

    public static boolean isSoundGameOn(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Game sounds also default to on when the key has never been written.
        return pref.getBoolean(NOTIFY_STATE_SOUND_GAME, true);
    }

    public static void setSoundGameOn(Context context, boolean on) {
        SharedPreferences pref = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(NOTIFY_STATE_SOUND_GAME, on);
        edit.commit();
    }
}
