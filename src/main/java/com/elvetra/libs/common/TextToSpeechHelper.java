/*
 * Wraps a TextToSpeech engine whose setup finishes asynchronously: the constructor starts the
 * engine, InitListener later sets the language, rate and ready flag by writing these
 * package-private fields, and speak does nothing until ready is true. After shutdown the helper
 * stays unusable, since nothing starts the engine again.
 */
package com.elvetra.libs.common;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TextToSpeechHelper {
    private final String logTag = "TTS";
    Context context;
    boolean ready = false;
    TextToSpeech tts = null;
    Locale locale = Locale.UK;

    public TextToSpeechHelper(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        try {
            tts = new TextToSpeech(context, new InitListener(this));
        } catch (Exception e) {
            AppLog.reportLog(logTag, "init TTS" + "\n" + e.toString(), context);
        }
    }

    public void speak(Context c,String line) {
        if (!ready) {
            return;
        }

        AppLog.logInfo(logTag, "Play TTS: " +  line);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // QUEUE_FLUSH drops any speech still queued; the line text doubles as the
                // utterance id.
                tts.speak(line, TextToSpeech.QUEUE_FLUSH, null, line);
            } else {
                tts.speak(line, TextToSpeech.QUEUE_FLUSH, null);
            }
        } catch (Exception e) {
            AppLog.reportLog(logTag, "speak TTS" + "\n" + e.toString(), c);
        }
    }

    public void shutdown() {
        if (tts != null) {
            try {
                tts.shutdown();
            } catch (Exception e) {
                AppLog.reportLog(logTag, "shutdownTTS" + "\n" + e.toString(), context);
            }
        }
        // Clearing both fields makes later speak calls and a late onInit do nothing.
        ready = false;
        tts = null;
    }

}
