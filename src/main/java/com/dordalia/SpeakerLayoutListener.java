/*
 * One-shot layout listener that stores SpeakerView's height once layout is done and then removes
 * itself; updateIntensity registers it again while the height is still unknown.
 */
package com.dordalia;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class SpeakerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SpeakerView view;

    SpeakerLayoutListener(SpeakerView view) {
        this.view = view;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        ViewTreeObserver current = view.getViewTreeObserver();
        view.measuredHeight = view.getHeight();
        // removeOnGlobalLayoutListener exists only from API 16; older releases offer only
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            current.removeOnGlobalLayoutListener(this);
        } else {
            current.removeGlobalOnLayoutListener(this);
        }
    }
}
