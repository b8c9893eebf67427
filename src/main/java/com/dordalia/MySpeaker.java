/*
 * Animates a speaker view with random intensity: registerLayoutListener sets playing and starts a
 * 150 ms message loop feeding updateIntensity a random value from 0.0 to 4.0, and buildViews
 * removes pending ticks and clears playing.
 */
package com.dordalia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.elvetra.libs.common.RandomUtils;

public class MySpeaker extends SpeakerView {

    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            double newRms = RandomUtils.randomDouble(0.0, 4.0);

            updateIntensity(newRms);
            // The loop reposts itself only while playing is true.
            if (playing) {
                handler.sendEmptyMessageDelayed(1, 150);
            }
            return false;
        }
    });

    public MySpeaker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
    }


    public void buildViews() {
        handler.removeMessages(1);
        playing = false;
        updateViews();
    }

    public void registerLayoutListener() {
        playing = true;
        updateViews();
        handler.sendEmptyMessageDelayed(1, 150);
    }
}
