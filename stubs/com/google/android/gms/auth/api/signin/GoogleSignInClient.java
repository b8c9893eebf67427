/*
 * Stand-in (not part of the app) for Google Sign-In's GoogleSignInClient. Its sign-in intent opens nothing real; the result the activity gets back is
 * read by GoogleSignIn.getSignedInAccountFromIntent, which answers with the account of the "google.account" setting.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** The stand-in keeps no session. */
    public void signOut() {
    }
}
