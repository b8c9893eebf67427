/*
 * Stand-in for the Google Mobile Ads banner view, under the name the app calls. No ad is served
 * here: a request reports failure on the main thread, and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class g extends View {

    public g(Context context) {
        super(context);
    }

    /** Requests an ad; none is served, so onFailedToLoad runs. */
    public void loadAd(Runnable onFailedToLoad) {
        new Handler(Looper.getMainLooper()).post(onFailedToLoad);
    }

    /** Resume. */
    public void a() {
    }

    /** Pause. */
    public void b() {
    }

    /** Destroy. */
    public void c() {
    }
}
