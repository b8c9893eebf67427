/*
 * Stand-in (not part of the app) for Google Sign-In's GoogleSignIn. The signed-in account is the one the system property "google.account" gives, as
 * "id,display name,email[,photo url]"; without it the sign-in counts as cancelled (status 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = System.getProperty("google.account", "");
        if (account.trim().isEmpty()) {
            return new Task<>(null, new ApiException(12501));
        }
        String[] fields = account.split(",", -1);
        return new Task<>(new GoogleSignInAccount(fields[0].trim(), field(fields, 1), field(fields, 2),
                field(fields, 3)), null);
    }

    private static String field(String[] fields, int i) {
        return i < fields.length && !fields[i].trim().isEmpty() ? fields[i].trim() : null;
    }
}
