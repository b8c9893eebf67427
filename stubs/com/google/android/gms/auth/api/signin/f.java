/*
 * Stand-in (not part of the app) for Google Sign-In's GoogleSignInOptions.Builder, under the
 * obfuscated name the app calls: what it requests (id, e-mail, profile) is what every stand-in
 * account carries anyway.
 */
package com.google.android.gms.auth.api.signin;

public class f {
    private final GoogleSignInOptions options;

    public f(GoogleSignInOptions options) {
        this.options = options;
    }

    /** requestId. */
    public f b() {
        return this;
    }

    /** requestEmail. */
    public f a() {
        return this;
    }

    /** requestProfile. */
    public f c() {
        return this;
    }

    /** build. */
    public GoogleSignInOptions d() {
        return options;
    }
}
