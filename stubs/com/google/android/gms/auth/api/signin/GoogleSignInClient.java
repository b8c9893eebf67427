/*
 * Stand-in (not part of the app) for Google Sign-In's GoogleSignInClient, under the obfuscated
 * name the app calls. Its sign-in intent opens nothing real; the result the activity gets back is
 * read by a.a(Intent), which answers with the account of the "google.account" setting.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class c {
    c() {
    }

    /** getSignInIntent. */
    public Intent a() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** signOut: the stand-in keeps no session. */
    public void b() {
    }
}
