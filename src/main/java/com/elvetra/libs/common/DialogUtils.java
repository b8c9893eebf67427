/*
 * Shows the library's alert boxes, yes/no questions and short toasts. The message and alert
 * helpers skip the box when the context is an Activity that is already finishing. The int
 * overloads resolve their string resources and then delegate to the String versions. Callers learn
 * the outcome through an optional Handler, which receives an empty message with what 0.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.elvetra.libs.StringRes;

/**
 * Message boxes and toasts of the library. The variants with a Handler send it an empty message
 * once the box is dismissed.
 */
public class DialogUtils {

    public static void showMessage(int messageRes, Context context) {
        showMessage(context.getString(messageRes), context);
    }

    public static void showMessage(String message, Context context) {
        showMessage(message, context, null);
    }

    public static void showMessage(int messageRes, Context context, Handler onDismiss) {
        showMessage(context.getString(messageRes), context, onDismiss);
    }

    public static void showMessage(String message, Context context, final Handler onDismiss) {
        // Skips the box when the Activity is finishing, because a dialog shown over a closing
        // window can fail to attach.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The OK button has no listener, so it only dismisses the box. OK, back or an outside
        // touch all reach the dismiss listener below, so the handler hears of every close.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(StringRes.btnOK, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The handler is optional; the one- and two-argument overloads pass null,
                        // and then nothing is notified.
                        if (onDismiss != null) {
                            onDismiss.sendEmptyMessage(0);
                        }
                    }
                })
                .show();
    }

    /** A box with a title and a message. */
    public static void showMessage(int titleRes, int messageRes, Context context) {
        // Delegates to showAlert rather than the single-message variant, so the box gets a title
        // and showAlert's null and finishing checks.
        showAlert(context.getString(titleRes), context.getString(messageRes), context);
    }

    public static void showAlert(int titleRes, int messageRes, Context context) {
        showAlert(context.getString(titleRes), context.getString(messageRes), context);
    }

    public static void showAlert(String title, String message, Context context) {
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(StringRes.btnOK, null)
                .show();
    }

    /** An error box titled with error_title. */
    public static void showError(int messageRes, Context context) {
        // Goes through the int overload of showAlert, which resolves both the title and the
        // message from resources.
        showAlert(StringRes.error_title, messageRes, context);
    }

    /** The error box shown when the app's data can't be found; message null gives the default. */
    public static void showErrorDialog(Activity activity, String message) {
        // Falls back to the not_found_sdcard text only when message is null; an empty string is
        // shown as it is.
        showAlert(activity.getString(StringRes.error_title),
                message != null ? message : activity.getString(StringRes.not_found_sdcard), activity);
    }

    /** A question with OK and Cancel; the handler gets a message only on OK. */
    public static void showDialog(int messageRes, Context context, final Handler onOk) {
        // onOk must not be null, since OK calls it without a check. Cancel and back close the box
        // with no message.
        new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(StringRes.btnOK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk.sendEmptyMessage(0);
                    }
                })
                .setNegativeButton(StringRes.cancel, null)
                .show();
    }

    public static void showToast(int messageRes, Context context) {
        // Toasts need no finishing check, because they are not attached to the Activity's window.
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }
}
