/*
 * Stand-in (not part of the app) for Google Sign-In's GoogleSignInOptions: the options are only
 * carried; the stand-in always answers with the account the "google.account" setting gives.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** DEFAULT_SIGN_IN. */
    public static final GoogleSignInOptions f = new GoogleSignInOptions();

    GoogleSignInOptions() {
    }
}
