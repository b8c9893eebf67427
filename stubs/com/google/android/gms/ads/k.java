/*
 * Stand-in for the Google Mobile Ads initialiser, under the name the app calls. Nothing is served,
 * so there is nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class k {

    /** Initialises the ads with the app id. */
    public static void a(Context context, String appId) {
    }

    /** Mutes the ads' sound. */
    public static void a(boolean muted) {
    }
}
