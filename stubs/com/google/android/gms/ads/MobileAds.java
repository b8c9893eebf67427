/*
 * Stand-in for the Google Mobile Ads initialiser. Nothing is served,
 * so there is nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialises the ads with the app id. */
    public static void initialize(Context context, String appId) {
    }

    /** Mutes the ads' sound. */
    public static void setAppMuted(boolean muted) {
    }
}
