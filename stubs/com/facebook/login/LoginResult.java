/*
 * Stand-in (not part of the app) for the Facebook SDK's LoginResult, under the obfuscated name the
 * app calls.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class j {
    private final AccessToken token;

    j(AccessToken token) {
        this.token = token;
    }

    /** getAccessToken. */
    public AccessToken a() {
        return token;
    }
}
