/*
 * Shows one-button alert dialogs built from a string resource id, a plain string, or an optional
 * title and message pair. Each method builds an AlertDialog with an OK button labelled from the
 * platform's android.R.string.ok and shows it at once, so it needs a Context that can show
 * windows. All three share DismissListener, which closes the dialog when the button is tapped.
 */
package com.elvetra.tienganhlopx.games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    public static void showMessageRes(int messageRes, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageRes);
        builder.setPositiveButton(context.getResources().getString(android.R.string.ok),
                new DismissListener());
        builder.show();
    }

    public static void showMessage(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getResources().getString(android.R.string.ok),
                new DismissListener());
        builder.show();
    }

    public static void showTitledMessage(int title, int message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A zero id means "none" here, so the title is left out rather than set from resource 0;
        // the message below follows the same rule.
        if (title != 0) {
            builder.setTitle(title);
        }
        if (message != 0) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(context.getResources().getString(android.R.string.ok),
                new DismissListener());
        builder.show();
    }

    /**
     * Has no state, so a new instance per dialog simply dismisses whichever dialog reports the
     * click, whatever button number is passed.
     */
    static final class DismissListener
            implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }
}
