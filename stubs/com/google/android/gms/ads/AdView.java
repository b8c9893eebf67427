/*
 * Stand-in for the Google Mobile Ads banner view. No ad is served
 * here: a request reports failure on the main thread, and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /** Requests an ad; none is served, so onFailedToLoad runs. */
    public void loadAd(Runnable onFailedToLoad) {
        new Handler(Looper.getMainLooper()).post(onFailedToLoad);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
