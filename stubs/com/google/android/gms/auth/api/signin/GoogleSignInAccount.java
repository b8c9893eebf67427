/*
 * Stand-in (not part of the app) for Google Sign-In's GoogleSignInAccount.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Fields ignore the sign-in options, whereas Google Sign-In leaves an unrequested id or email
 * null.
 */
public class GoogleSignInAccount {
    private final String id, displayName, email, photoUrl;

    GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getEmail() {
        return email;
    }
}
