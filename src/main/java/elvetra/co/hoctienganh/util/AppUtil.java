/*
 * Static helpers shared across the app: opening the store page with a web fallback, resolving an
 * audio file by checking local storage before extracting its bytes from a database, formatting
 * seconds as mm:ss, screen and network checks, and string normalisation (MD5 hex hashing and space
 * collapsing). Most methods are independent and keep no state between calls. getAudioFile combines
 * StorageUtils with ObbDB, and applyArialFont depends on isLargeScreen and setTypeface.
 */
package elvetra.co.hoctienganh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

import elvetra.co.hoctienganh.database.ObbDB;
import elvetra.co.hoctienganh.entry.EncodeWordEntry;

public class AppUtil {
    /**
     * Opens the shop page of the app.
     */
    public static void openStoreListing(Context context, String pkgName) {
        // The market scheme is tried first. If starting that intent throws, for example when
        // nothing handles the scheme, the catch retries with the web URL, and a second failure is
        // only logged. FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        String gpUrl = "market://details?id=" + pkgName;
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(gpUrl));
            context.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {
            try {
                String url = "http://play.google.com/store/apps/details?id=" + pkgName;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e2) {
                AppLog.logDebug("Util", e2.toString());
            }
        }
    }

    /**
     * Returns an absolute path, or null if no audio could be produced. A file already found or
     * already present returns at once, without opening the database; otherwise the path comes from
     * StorageUtils.createCacheFile and the bytes are filled in from ObbDB.
     */
    public static String getAudioFile(Context context, String audioFileName) {
        File audioFile = StorageUtils.findFile(context, "audio", audioFileName);
        if(audioFile == null) {
            audioFile = StorageUtils.createCacheFile(context, "audio", audioFileName);
        }
        if(audioFile.exists()) {
            return audioFile.getAbsolutePath();
        }
        // The database is looked up by the same file name and closed before any file writing
        // starts.
        ObbDB odb = new ObbDB(context);
        EncodeWordEntry objEntry = odb.findWordEntry(audioFileName);
        odb.closeDb();
        if (objEntry != null && objEntry.getAudio() != null){
            FileOutputStream fOut = null;
            try {
                // Parent directories are created before opening the stream. On any write error the
                // stream is closed and the partial file deleted, so the existence check below
                // cannot return a truncated file.
                audioFile.getParentFile().mkdirs();
                fOut = new FileOutputStream(audioFile.getAbsolutePath());
                fOut.write(objEntry.getAudio());
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                AppLog.logDebug("Util", e.toString());
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (Exception e2) {
                        AppLog.logDebug("Util", e2.toString());
                    }
                }
                audioFile.delete();
            }
        }
        // This single check covers every outcome: a successful write returns the path, while no
        // entry, no audio bytes or a failed write all give null.
        if(audioFile.exists()) {
            return audioFile.getAbsolutePath();
        }else {
            return null;
        }
    }

    /**
     * Minutes and remaining seconds are each padded to two digits: 125 gives "02:05". Minutes are
     * not capped at 59, so 3725 gives "62:05".
     */
    public static String formatTime(int time_sec) {
        int min = time_sec / 60;
        int sec = time_sec % 60;
        String mm = String.format("%02d", min);
        String ss = String.format("%02d", sec);
        return mm + ":" + ss;
    }

    /**
     * Checks whether both screen dimensions are at least 480 pixels.
     */
    public static boolean isLargeScreen(Activity activity) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Both dimensions are compared in raw pixels, so orientation does not change the
            // result; any exception reading the metrics gives false.
            boolean large = metrics.heightPixels >= 480 && metrics.widthPixels >= 480;
            return large;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting already counts as available; no active network gives
        // false.
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    public static void sleepMillis(int i) {
        try {
            // An interruption ends the sleep early and is only printed, so the caller cannot tell
            // whether the full delay passed.
            Thread.sleep(i);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<String> wordList;
    public static ArrayList<String> sentenceList;

    /**
     * Input is normalised before hashing: one leading underscore is stripped, then the text is
     * trimmed, so "_hello " and "hello" hash the same. This undoes the underscore that
     * EntryLoader.toMp3FileName puts before a leading digit. Null or blank input gives "".
     */
    public static String md5Hash(String text) {
        if (text == null) {
            return "";
        }
        if (text.startsWith("_")) {
            text = text.substring(1);
        }
        text = text.trim();
        if (text.equals("")) {
            return "";
        }
        MessageDigest digest;
        try {
            digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, and the padding loop keeps
                // two hex digits per byte: -1 becomes "ff" and 10 becomes "0a". The 16-byte digest
                // therefore yields 32 characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest step throws.
        return "";
    }

    public static File getDataFile(Context context) {
        // Looks in the "data" storage area for the fixed idioms database name and returns whatever
        // findFile gives.
        File obj = StorageUtils.findFile(context, "data", LanguageHelper.getIdiomsDatabaseName());
        return obj;
    }

    public static String collapseSpaces(String input) {
        if (input == null) {
            return "";
        }
        // CRLF pairs are removed outright rather than replaced by a space, so "a\r\nb" becomes
        // "ab"; a lone "\n" or "\r" is kept. The loop is needed because one replace pass only
        // halves a run of spaces: four spaces become two, then one.
        input = input.replace("\r\n", "");
        while (input.contains("  ")) {
            input = input.replace("  ", " ");
        }
        return input;
    }

    public static void applyArialFont(Context con, View v) {
        // The font asset is loaded only for an Activity context on a large screen. It is then
        // passed to setTypeface, whose body is empty, so no view changes.
        if (con instanceof Activity && AppUtil.isLargeScreen((Activity)con)) {
            Typeface t = Typeface.createFromAsset(con.getAssets(),
                    "font/arial.ttf");
            AppUtil.setTypeface(con, v, t);
        }
    }

    public static void setTypeface(Context con, View v, Typeface t) {
        // Currently a no-op.
    }
}
