/*
 * Stand-in (not part of the app) for the Facebook SDK's CallbackManager.Factory, under the
 * obfuscated name the app calls.
 */
package com.facebook;

public class i {
    private i() {
    }

    /** create. */
    public static h a() {
        return new h();
    }
}
