/*
 * Stand-in for the Google Mobile Ads media view of a native ad card: an empty view, as no ad
 * media is served here.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
