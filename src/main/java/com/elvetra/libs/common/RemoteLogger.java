/*
 * Sends error text to Firebase Realtime Database, one node per line. Both public methods append
 * debug info from AdUtils and call sendLog, but only reportException swallows exceptions thrown
 * while sending. sendLog builds the path version/group/tag/date/time-and-device/line-number and
 * writes each non-empty line as its own value.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RemoteLogger {

    public static void reportException(String tag, String content, Context context) {
        content += "\n" + AdUtils.buildDebugInfo("", context);
        try {
            sendLog(context, tag, content, "EX");
        } catch (Exception e) {
        }
    }

    public static void reportUnexpected(String tag, String content, Context context) {
        content += "\n" + AdUtils.buildDebugInfo("", context);
        sendLog(context, tag, content, "Unexpected");
    }

    private static void sendLog(Context context, String tag, String content, String group) {
        if (content == null || content.equals("")) {
            return;
        }
        if (context instanceof Activity) {
            content = ((Activity) context).getLocalClassName() + "\n" + content;
        }

        FirebaseDatabase database  = FirebaseDatabase.getInstance();
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
        } catch (Exception e) { }

        DatabaseReference ref;
        if (pinfo != null) {
            // Dots are removed from the version name so it forms a single key, turning 1.2.3 into
            // 123; when package info can't be read, entries go under "null".
            ref = database.getReference(pinfo.versionName.replace(".", ""));
        } else {
            ref = database.getReference("null");
        }
        ref = ref.child(group);
        if (tag != null && !tag.equals("")) {
            ref = ref.child(sanitizeKey(tag));
        }
        String[] lines = content.split("\n");
        String date = AdUtils.getTodayDate();
        // The key starts with the current time to the millisecond, which keeps reports sent at
        // different moments from one device apart.
        String deviceid = new SimpleDateFormat("HH:mm:ss SSS ", Locale.US).format(new Date()) + AdUtils.getDeviceName();
        deviceid = sanitizeKey(deviceid);
        int id = 0;
        for (String line : lines) {
            if (line.equals("")) {
                continue;
            }
            id++;
            // Two-digit indexes keep lines in order when keys sort as text: content a, an empty
            // line, then b writes 01 = a and 02 = b.
            String idStr = String.format(Locale.US, "%02d", id);
            ref.child(date).child(deviceid).child(idStr).setValue(line, new LogCompletionListener());
        }
    }

    /**
     * Realtime Database keys may not contain . # $ [ or ], so each is replaced or removed before
     * use as a key.
     */
    private static String sanitizeKey(String key) {
        return key.replace(".", ",")
                .replace("#", "")
                .replace("$", "*")
                .replace("[", "(")
                .replace("]", ")")
                .trim();
    }

}
