/*
 * Stand-in (not part of the app) for Google Sign-In's GoogleSignInOptions: the options are only
 * carried; the stand-in always answers with the account the "google.account" setting gives.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    GoogleSignInOptions() {
    }

    /** What it requests (id, e-mail, profile) is what every stand-in account carries anyway. */
    public static class Builder {
        private final GoogleSignInOptions options;

        public Builder(GoogleSignInOptions options) {
            this.options = options;
        }

        public Builder requestId() {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
