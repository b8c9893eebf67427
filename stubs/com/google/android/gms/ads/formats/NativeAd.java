/*
 * Stand-in for the Google Mobile Ads native ad (formats.NativeAd): only the image type the app's
 * ad cards read. No ad is served here, so no instance is ever made.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /** An image asset of an ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
