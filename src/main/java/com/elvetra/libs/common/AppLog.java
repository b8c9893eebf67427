/*
 * Forwards report calls to RemoteLogger, passing an exception as its toString text, while the
 * three local logging methods have empty bodies, so calling them produces no output at all.
 */
package com.elvetra.libs.common;

import android.content.Context;

public class AppLog {
    private static String logPrefix = "### ";

    public static void reportLog(String tag, String message, Context context) {
        RemoteLogger.reportException(tag, message, context);
    }

    public static void reportException(String tag, Exception e, Context context) {
        RemoteLogger.reportException(tag, e.toString(), context);
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

}
