package com.elvetra.libs.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.common.PreferenceUtils;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;

/**
 * Handles the server login reply. It reads userStatus from the UserData given to loginToServer,
 * not from the message.
 */
class SignInActivity$5 implements Handler.Callback {
    final SignInActivity activity;
    final UserData userData;

    SignInActivity$5(SignInActivity signInActivity, UserData data) {
        activity = signInActivity;
        userData = data;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The progress dialog is hidden before the finishing check, so it is dismissed even while
        // closing.
        activity.hideProgress();
        if (activity.isFinishing())
            return false;

        // Status 1 saves the login flag and user object before the activity closes.
        if (userData.userStatus == 1) {
            PreferenceUtils.putBoolean
                    (activity,
                            "__PREFS_BOOLEAN_LOG_IN__", true);
            PreferenceUtils.putObject
                    (activity,
                            "__PREFS_OBJECT_USER__", userData);
            // Brings back the data backed up at the last sign-out.
            new User(userData).backupGetData(activity.getApplicationContext(), null);

            // Go to account activity
            if (activity.signInType != 2) {
                Intent intent = new Intent
                        (activity,
                                AccountActivity.class);
                activity.startActivity(intent);
            }

            activity.finish();
        } else {
            // Provider type 3 gets the username/password message. Facebook (1) and Google (2) get
            // the generic one.
            if (userData.providerType == 3)
                activity.showLoginError(1);
            else
                activity.showLoginError(0);
        }
        return false;
    }
}
