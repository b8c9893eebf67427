/*
 * Stores app settings, counters and flags as key-value pairs. Most of them live in the private
 * preferences file "MY_REF", but the two web translation readiness flags and their times live in
 * the default shared preferences. Each method opens its store from the Context it is given, so the
 * class holds no state of its own, and a getter and its setter meet only through a shared key
 * string. A getter's default applies until its setter has run once. The increment methods read
 * through the matching getter and store that value plus one, and shouldShowElvetraAd combines
 * network state, today's ad count and the app open count.
 */
package com.elvetra.libs.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.IntegerIds;
import com.elvetra.libs.StringRes;

/**
 * Key strings are written out literally in every method, so a key renamed in a setter alone would
 * no longer match its getter.
 */
public class AppPrefs {
    public static int getExtractCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Returns 0 until some code stores an int under NUM_EXTRACT_TIME.
        return sharedPreferences.getInt("NUM_EXTRACT_TIME", 0);
    }

    public static void saveLastExtractLog(Context context, String log) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The current date-time and a newline are put before the log, and the result replaces any
        // earlier entry, so only the latest extract log is kept.
        editor.putString("LOG_LAST_EXTRACT", AdUtils.getCurrentDateTime() + "\n" + log);
        editor.apply();
    }

    public static String getLastExtractLog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Returns the literal "Empty last log" when nothing has been saved yet.
        return sharedPreferences.getString("LOG_LAST_EXTRACT", "Empty last log");
    }

    public static void denyStoragePermanently(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // This class has no method that writes false here, so once set, isStorageDenyPermanent
        // stays true until the preferences are cleared.
        editor.putBoolean("STORAGE_DENY_PERMANENT", true);
        editor.apply();
    }

    public static boolean isStorageDenyPermanent(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("STORAGE_DENY_PERMANENT", false);
    }

    public static int getSpeakingPerson(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to 0 when no value has been stored.
        return sharedPreferences.getInt("SpeakingSettingPerson", 0);
    }

    public static void setSpeakingPerson(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("SpeakingSettingPerson", value);
        editor.apply();
    }

    public static int getSpeakingDifficulty(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to 3 when no difficulty has been stored.
        return sharedPreferences.getInt("SpeakingSettingDifficult", 3);
    }

    public static void setSpeakingDifficulty(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("SpeakingSettingDifficult", value);
        editor.apply();
    }

    public static boolean isAutoAddRemindInGame(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to true, so auto-adding reminders is on until it is switched off.
        return sharedPreferences.getBoolean("AUTO_ADD_REMIND_IN_GAME", true);
    }

    public static void setAutoAddRemindInGame(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("AUTO_ADD_REMIND_IN_GAME", value);
        editor.apply();
    }

    public static void setTransBingReady(Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The first apply writes the flag, and the second writes the time of this call from the
        // same editor, which isTransBingReady uses to let the flag expire.
        editor.putBoolean("TRANS_WEB_BING_READY", value);
        editor.apply();
        editor.putLong("TRANS_WEB_BING_TIME", System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isTransBingReady(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Example: the flag is set to false at time T. A read up to T+3,600,000 ms returns false,
        // and a read at T+3,600,001 returns true. When no time was ever stored, time is 0, so the
        // difference is the whole current epoch time and the result is true.
        long time = prefs.getLong("TRANS_WEB_BING_TIME", 0);
        // The stored state expires after one hour
        if (System.currentTimeMillis() - time > 3600000L) {
            return true;
        }
        return prefs.getBoolean("TRANS_WEB_BING_READY", true);
    }

    public static void setTransGoogleReady(Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Works like setTransBingReady but with its own pair of Google keys, so the two services
        // expire independently.
        editor.putBoolean("TRANS_WEB_GOOGLE_READY", value);
        editor.apply();
        editor.putLong("TRANS_WEB_GOOGLE_TIME", System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isTransGoogleReady(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing time reads as 0, which counts as older than an hour, so the method returns
        // true.
        long time = prefs.getLong("TRANS_WEB_GOOGLE_TIME", 0);
        if (System.currentTimeMillis() - time > 3600000L) {
            return true;
        }
        return prefs.getBoolean("TRANS_WEB_GOOGLE_READY", true);
    }

    public static void markPurchased(Context context) {
        // A null context is ignored and nothing is written.
        if (context == null)
            return;
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("PURCHASE", true);
        // commit writes synchronously, unlike the apply calls elsewhere, so the flag is on disk
        // before the method returns.
        editor.commit();
    }

    public static boolean isPurchased(Context context) {
        // The context must be non-null here, unlike in markPurchased.
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        boolean purchase = preferences.getBoolean("PURCHASE", false);
        // True when either the PURCHASE flag or the SUBSCRIPTION flag read by isSubscribed is set.
        return (purchase) || (isSubscribed(context));
    }

    public static boolean isAutoAddDifficultWord(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to true when nothing has been stored.
        return preferences.getBoolean("AutoAddDifficultWord", true);
    }

    public static boolean isShuffleGame(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to true, so games are shuffled until this is set to false.
        return preferences.getBoolean("SHUFFLE_GAME", true);
    }

    public static void setShuffleGame(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("SHUFFLE_GAME", value);
        editor.apply();
    }

    public static String getCachedVideoList(Context context, String topicName) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Each topic gets its own entry because the topic name is appended to the key, so the
        // topic "Food" uses "CACHE_VIDEO_LISTFood". The method returns an empty string when that
        // topic has nothing cached.
        return preferences.getString("CACHE_VIDEO_LIST" + topicName, "");
    }

    public static void setCachedVideoList(Context context, String topicName, String value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CACHE_VIDEO_LIST" + topicName, value);
        editor.apply();
    }

    public static void incrementOpenCount(Context context) {
        if (context == null)
            return;
        // Reads the count and stores it plus one through the two methods below, so 4 becomes 5.
        int count = getOpenCount(context) + 1;
        setOpenCount(context, count);
    }

    public static void setOpenCount(Context context, int value) {
        // A null context makes this a no-op, and getOpenCount returns 0 in the same case.
        if (context == null)
            return;
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("COUNT_OPEN_APP", value);
        editor.apply();
    }

    public static int getOpenCount(Context context) {
        if (context == null)
            return 0;
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getInt("COUNT_OPEN_APP", 0);
    }

    public static void incrementAdsShown(Context context) {
        if (context == null)
            return;
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The key ends with today's date from AdUtils.getCurrentDate, so each day counts from 0
        // under a new key. Keys for earlier days stay in the file.
        editor.putInt("COUNT_ADS_SHOWN" + AdUtils.getCurrentDate(), getAdsShown(context) + 1);
        editor.apply();
    }

    public static int getAdsShown(Context context) {
        if (context == null)
            return 0;
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Reads the same date-suffixed key that incrementAdsShown writes, so the count returned is
        // for the current day only.
        return preferences.getInt("COUNT_ADS_SHOWN" + AdUtils.getCurrentDate(), 0);
    }

    /**
     * Returns true only with a network connection, fewer ads shown today than max_ads_a_day, and
     * at least count_for_elvetra_app_ad app opens. For example, with a setting of 3, two opens give
     * false and three give true.
     */
    public static boolean shouldShowElvetraAd(Context context) {
        if (context == null)
            return false;
        if (!AdUtils.isNetworkAvailable(context))
            return false;
        // The daily limit comes from an integer resource. Example: with a limit of 5, once five
        // ads are counted today this returns false.
        if (getAdsShown(context) >= context.getResources().getInteger(IntegerIds.max_ads_a_day))
            return false;
        int countToShow = context.getResources().getInteger(IntegerIds.count_for_elvetra_app_ad);
        // A zero or negative setting is raised to 1, so at least one recorded app open is still
        // required.
        if (countToShow <= 0)
            countToShow = 1;
        return getOpenCount(context) >= countToShow;
    }

    public static void setBackupTime(Context context, long value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the value as given, in milliseconds or whatever unit the caller uses.
        editor.putLong("BACKUP_TIME", value);
        editor.apply();
    }

    public static void addDailyAdCount(Context context, int value) {
        String today = AdUtils.getCurrentDate();
        // When AdUtils.getCurrentDate returns an empty string, nothing is stored.
        if (today.equals("")) {
            return;
        }
        int count = getDailyAdCount(context);
        count += value;
        // value may be negative, and the result is clamped at 0. Example: a stored 2 plus -5 gives
        // -3, which is saved as 0.
        if (count < 0)
            count = 0;
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The key is the bare date string, with no prefix, so each day keeps a separate count in
        // the same file as the named keys.
        editor.putInt(today, count);
        editor.apply();
    }

    public static int getDailyAdCount(Context context) {
        String today = AdUtils.getCurrentDate();
        if (today.equals("")) {
            // Matches addDailyAdCount: an empty date string means no key is read and 0 is
            // returned.
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getInt(today, 0);
    }

    public static int getAdRound(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Starts at 1, so the first incrementAdRound stores 2.
        return preferences.getInt("ad_round", 1);
    }

    public static void incrementAdRound(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ad_round", getAdRound(context) + 1);
        editor.apply();
    }

    public static int getIntByKey(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Reads any int key in the MY_REF file, sharing its namespace with the named keys above.
        // For example, "COUNT_OPEN_APP" returns the same value as getOpenCount. The default is 0.
        return preferences.getInt(key, 0);
    }

    public static void setIntByKey(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setCodeLanguage(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CODE_LANGUAGE", value);
        editor.apply();
    }

    public static String getCodeLanguage(Context context) {
        if (context == null)
            return "";
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getString("CODE_LANGUAGE", "");
    }

    public static void setLanguage(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LANGUAGE", value);
        editor.apply();
    }

    public static String getLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // The default is the string resource language_no_selected, resolved on each read while no
        // language has been saved.
        return preferences.getString("LANGUAGE", context.getResources().getString(StringRes.language_no_selected));
    }

    /**
     * Private, so the subscription flag is reached only through isPurchased.
     */
    private static boolean isSubscribed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getBoolean("SUBSCRIPTION", false);
    }

    public static boolean isNotifyRemind(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to true, so reminder notifications are on until turned off.
        return preferences.getBoolean("NOTIFY_STATE_REMIND", true);
    }

    public static void setNotifyRemind(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("NOTIFY_STATE_REMIND", value);
        editor.apply();
    }

    public static int getNotifyLastId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Returns -1 when no notification id has been stored yet.
        return preferences.getInt("NOTIFY_LAST_ID", -1);
    }

    public static void setNotifyLastId(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("NOTIFY_LAST_ID", value);
        editor.apply();
    }

    public static int getTimeInDay(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to 1 when unset.
        return preferences.getInt("TIME_IN_DAY", 1);
    }

    public static void setTimeInDay(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TIME_IN_DAY", value);
        editor.apply();
    }

    public static int getTimeStartHour(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Together with the start minute and the end hour and minute (defaults 0, 21 and 0), the
        // default reminder window is 7:00 to 21:00.
        return preferences.getInt("TIME_START_HOUR", 7);
    }

    public static void setTimeStartHour(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TIME_START_HOUR", value);
        editor.apply();
    }

    public static int getTimeStartMinute(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getInt("TIME_START_MINUTE", 0);
    }

    public static void setTimeStartMinute(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TIME_START_MINUTE", value);
        editor.apply();
    }

    public static int getTimeEndHour(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getInt("TIME_END_HOUR", 21);
    }

    public static void setTimeEndHour(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TIME_END_HOUR", value);
        editor.apply();
    }

    public static int getTimeEndMinute(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getInt("TIME_END_MINUTE", 0);
    }

    public static void setTimeEndMinute(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TIME_END_MINUTE", value);
        editor.apply();
    }

    public static boolean[] getDateRemindInWeek(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        boolean[] result = {false, false, false, false, false, false, false};
        // Days are stored under the seven keys DATE_REMIND_IN_WEEK_0 to _6. Each defaults to true,
        // so all days are on before any save, and the false values in the literal are always
        // overwritten.
        for (int i = 0; i < 7; i++) {
            result[i] = preferences.getBoolean("DATE_REMIND_IN_WEEK_" + i, true);
        }
        return result;
    }

    public static void setDateRemindInWeek(Context context, boolean[] value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // value must have at least seven elements, or an ArrayIndexOutOfBoundsException stops the
        // loop after the days already applied. Elements past index 6 are ignored.
        for (int i = 0; i < 7; i++) {
            editor.putBoolean("DATE_REMIND_IN_WEEK_" + i, value[i]);
            editor.apply();
        }
    }

    // Review preferences
    public static int getReviewTimeMove(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to 1 when unset.
        return preferences.getInt("ReviewSettingTimeMove", 1);
    }

    public static void setReviewTimeMove(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ReviewSettingTimeMove", value);
        editor.apply();
    }

    public static int getReviewTimeMoveOffset(Context context) {
        // Returns the stored value plus 2, so the default of 1 gives 3.
        return getReviewTimeMove(context) + 2;
    }

    public static int getReviewTimeOff(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to 2 when unset.
        return preferences.getInt("ReviewSettingTimeOff", 2);
    }

    public static void setReviewTimeOff(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ReviewSettingTimeOff", value);
        editor.apply();
    }

    public static int getReviewNumberSound(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to 0 when unset.
        return preferences.getInt("ReviewSettingNumberSound", 0);
    }

    public static void setReviewNumberSound(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ReviewSettingNumberSound", value);
        editor.apply();
    }

    public static int getReviewDelayDisplay(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Defaults to 0 when unset.
        return preferences.getInt("ReviewSettingDelayDisplay", 0);
    }

    public static void setReviewDelayDisplay(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ReviewSettingDelayDisplay", value);
        editor.apply();
    }

    public static boolean isReviewAutoRepeat(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // Auto-repeat, flash card, note display and sound all default to true until set.
        return preferences.getBoolean("ReviewSettingAutoRepeat", true);
    }

    public static void setReviewAutoRepeat(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ReviewSettingAutoRepeat", value);
        editor.apply();
    }

    public static boolean isReviewFlashCard(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getBoolean("ReviewSettingFlashCard", true);
    }

    public static void setReviewFlashCard(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ReviewSettingFlashCard", value);
        editor.apply();
    }

    public static boolean isReviewDisplayNote(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getBoolean("ReviewSettingDisplayNote", true);
    }

    public static void setReviewDisplayNote(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ReviewSettingDisplayNote", value);
        editor.apply();
    }

    public static boolean isReviewSound(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        return preferences.getBoolean("ReviewSettingSound", true);
    }

    public static void setReviewSound(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ReviewSettingSound", value);
        editor.apply();
    }
}
