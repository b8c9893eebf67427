/*
 * Reads and writes values in the app's default SharedPreferences, including a coin balance and
 * Gson-serialized objects. Readers return the caller's default when a stored value can't be read,
 * for example when the key holds a different type. Writers use apply, so later reads see the value
 * at once while the disk write happens in the background.
 */
package com.elvetra.libs.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class PreferenceUtils {

    public static String getString(Context context, String key, String defaultValue) {
        String result = defaultValue;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            result = pref.getString(key, defaultValue);
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
        }
        return result;
    }

    /**
     * Returns 100 when no balance was ever stored and 0 if reading fails, such as when the key
     * holds a non-int value.
     */
    public static int getCoin(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return pref.getInt("plus_coin", 100);
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
        }
        return 0;
    }

    /**
     * Read-add-write: with nothing stored, addCoin(ctx, 20) reads the default 100 and saves 120; a
     * negative count lowers the balance.
     */
    public static void addCoin(Context context, int coins) {
        coins += getCoin(context);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("plus_coin", coins);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean result = defaultValue;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            result = pref.getBoolean(key, defaultValue);
        } catch (Exception e) {
            AppLog.logDebug("Error", e.toString());
        }
        return result;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putObject(Context c, String key, Object o) {
        Gson gson = new Gson();
        String json = gson.toJson(o);
        PreferenceUtils.putString(c, key, json);
    }

    /**
     * Returns null when nothing is stored under the key or when the JSON can't be turned into cls;
     * callers must cast the result.
     */
    public static Object getObject(Context c, String key, Class<?> cls) {
        Gson gson = new Gson();
        String json = PreferenceUtils.getString(c, key, "");
        if (json == "") {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch(Exception e) {
        }
        return null;
    }

}
