/*
 * Stand-in (not part of the app) for Google Sign-In's GoogleSignInAccount, with the obfuscated
 * getters the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id, displayName, email, photoUrl;

    GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    /** getId. */
    public String a() {
        return id;
    }

    /** getDisplayName. */
    public String e() {
        return displayName;
    }

    /** getPhotoUrl. */
    public Uri h() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** getEmail. */
    public String c() {
        return email;
    }
}
