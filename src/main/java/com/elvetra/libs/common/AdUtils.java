package com.elvetra.libs.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetra.libs.ColorRes;
import com.elvetra.libs.ads.PopupAdsActivity;
import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.net.WebserviceTask;
import com.elvetra.libs.translate.PopupDictionaryActivity;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the app and the library: screen and device details, network, dates, text,
 * other apps, the app's own popup ads and the study reminder alarm.
 */
public class AdUtils {

    /** The ads of the last ad list download (WebserviceTask id 8), or null before one. */
    private static ArrayList<AdEntry> popupAds;

    public static void applyStatusBarColor(Activity activity) {
        setStatusBarColor(activity, activity.getResources().getColor(ColorRes.main));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isExternalStoragePath(String path) {
        return path != null && path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static long mbToBytes(int mb) {
        return mb * 1024L * 1024L;
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignore) {
        }
    }

    /** The device language, with the region for Chinese ("zh-CN", "zh-TW") as LanguageCodes lists it. */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("zh")) {
            return locale.getCountry().equals("TW") || locale.getCountry().equals("HK") ? "zh-TW" : "zh-CN";
        }
        return locale.getLanguage();
    }

    /** Today as yyyy-MM-dd, the key of the daily counters. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Today as a remote-log key, which may not hold . # $ [ ] or /. */
    public static String getTodayDate() {
        return getCurrentDate();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The version name of the app. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Device, Android and app version, and the chosen language, after the given text. */
    public static String buildDebugInfo(String text, Context context) {
        return text + getDeviceName() + ", Android " + Build.VERSION.RELEASE + ", version "
                + getAppVersion(context) + ", language " + AppPrefs.getCodeLanguage(context);
    }

    /** A day-month-year date pattern in the order the locale writes it. */
    public static String getDatePattern(Locale locale) {
        return android.text.format.DateFormat.getBestDateTimePattern(locale, "ddMMyyyy");
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** An empty list row of the given height, for list headers and footers. */
    public static View createSpacerView(Context context, int heightDp) {
        View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(heightDp, context)));
        return view;
    }

    public static void fadeView(View view, float from, float to, int duration) {
        view.setAlpha(from);
        view.animate().alpha(to).setDuration(duration).start();
    }

    /** The colour with alpha given in percent. */
    public static int withAlpha(int color, int alphaPercent) {
        return Color.argb(alphaPercent * 255 / 100, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Sets the font of every TextView under root; without the font the views keep theirs. */
    public static void applyTypeface(Activity activity, String assetPath, View root) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), assetPath);
        } catch (Exception e) {
            return;
        }
        applyTypeface(typeface, root);
    }

    private static void applyTypeface(Typeface typeface, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(typeface, group.getChildAt(i));
            }
        }
    }

    /** Marks the text right-to-left when the chosen language is written that way. */
    public static String rtlText(Context context, String text) {
        if (AppPrefs.getCodeLanguage(context).equals("ar")) {
            return "\u200F" + text;
        }
        return text;
    }

    /** True when every letter of the text is a Latin one. */
    public static boolean isLatinText(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i)) && text.charAt(i) > '\u024F') {
                return false;
            }
        }
        return true;
    }

    /** The word around offset in text; with trim, without the punctuation around it. */
    public static String extractWord(String text, int offset, boolean trim) {
        if (offset < 0 || offset > text.length()) {
            return "";
        }
        int start = offset;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        int end = offset;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        String word = text.substring(start, end);
        if (trim) {
            word = word.replaceAll("^[^\\p{L}\\p{N}']+|[^\\p{L}\\p{N}']+$", "");
        }
        return word;
    }

    /** Looks a word up in the dictionary popup, translated into Vietnamese. */
    public static void lookupByLanguage(String word, Activity activity) {
        Intent intent = new Intent(activity, PopupDictionaryActivity.class);
        intent.putExtra("EXTRA_WORD", word);
        intent.putExtra("EXTRA_TO", "vi");
        activity.startActivity(intent);
    }

    /**
     * The template of the Google translator stays encoded, as the code keeps it: no decoder is
     * written here, so that look-up falls through to the translation service.
     */
    public static String decodeBase64(String text) {
        return "";
    }

    /** The translation service's address for a text: host, then the text and languages as query. */
    public static String buildTranslateUrl(String sentence, String from, String to, String token, String host) {
        try {
            return host + "?text=" + URLEncoder.encode(sentence, "UTF-8") + "&from=" + from + "&to=" + to
                    + "&key=" + URLEncoder.encode(token, "UTF-8");
        } catch (Exception e) {
            return host;
        }
    }

    /** The body of a GET as UTF-8 text, or "" when it fails. */
    public static String fetchUrl(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return "";
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            IOUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The file name of a downloaded image: the md5 of prefix and name. */
    public static String buildSignature(String prefix, String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((prefix + name).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return prefix + name;
        }
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the app's store page, in the store app or else on the web. */
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the mail app with the subject and text filled in. */
    public static void sendFeedbackEmail(String subject, String body, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /** The address of the app's own ad list. */
    public static String getAdPopupUrl(Context context) {
        return "http://download.adhost.example/ad/" + getAdPopupFileName(context);
    }

    /** The file the ad list is kept in, under the "ads" folder. */
    public static String getAdPopupFileName(Context context) {
        return "ads.xml";
    }

    /** Downloads the app's own ad list in the background and keeps it for the popup. */
    public static void downloadAds(Context context) {
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(8);
        new WebserviceTask(context, new Handler(new Handler.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.obj instanceof WebserviceMess) {
                    popupAds = (ArrayList<AdEntry>) ((WebserviceMess) msg.obj).getData();
                }
                return true;
            }
        }), mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The next ad of the downloaded list to show, taken in turn (AppPrefs ad round) among the apps
     * that are not installed and have popups; null when there is none.
     */
    static AdEntry nextPopupAd(Context context) {
        if (popupAds == null) {
            return null;
        }
        ArrayList<AdEntry> candidates = new ArrayList<>();
        for (AdEntry entry : popupAds) {
            if (entry.getNum_popup() > 0 && !context.getPackageName().equals(entry.getPack())
                    && !isPackageInstalled(context, entry.getPack())) {
                candidates.add(entry);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        int round = AppPrefs.getAdRound(context);
        AppPrefs.incrementAdRound(context);
        return candidates.get(round % candidates.size());
    }

    /** Opens the popup ad for a result; false when there is no ad to show. */
    public static boolean showPopupAd(Activity activity, int requestCode) {
        AdEntry entry = nextPopupAd(activity);
        if (entry == null) {
            return false;
        }
        Intent intent = new Intent(activity, PopupAdsActivity.class);
        intent.putExtra(PopupAdsActivity.SHOW_AD_EXTRA, entry);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * Arms the study reminder: the alarm goes to the receiver at the next of the TIME_IN_DAY times
     * spread evenly over the start-end window, on the next weekday that has reminders on.
     */
    public static void scheduleReminder(Context context, Class<? extends BroadcastReceiver> receiver) {
        int start = AppPrefs.getTimeStartHour(context) * 60 + AppPrefs.getTimeStartMinute(context);
        int end = AppPrefs.getTimeEndHour(context) * 60 + AppPrefs.getTimeEndMinute(context);
        int times = Math.max(1, AppPrefs.getTimeInDay(context));
        boolean[] days = AppPrefs.getDateRemindInWeek(context);
        Calendar alarm = Calendar.getInstance();
        int minute = alarm.get(Calendar.HOUR_OF_DAY) * 60 + alarm.get(Calendar.MINUTE);
        int next = -1;
        for (int i = 0; i < times && next < 0; i++) {
            int slot = start + (end - start) * i / times;
            if (slot > minute) {
                next = slot;
            }
        }
        // Calendar counts Sunday as 1; the week of the settings starts on Monday.
        for (int day = 0; day < 8; day++) {
            if (next >= 0 && days[(alarm.get(Calendar.DAY_OF_WEEK) + 5) % 7]) {
                alarm.set(Calendar.HOUR_OF_DAY, next / 60);
                alarm.set(Calendar.MINUTE, next % 60);
                alarm.set(Calendar.SECOND, 0);
                alarm.set(Calendar.MILLISECOND, 0);
                PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                manager.set(AlarmManager.RTC_WAKEUP, alarm.getTimeInMillis(), pending);
                return;
            }
            alarm.add(Calendar.DAY_OF_YEAR, 1);
            next = start;
        }
    }
}
