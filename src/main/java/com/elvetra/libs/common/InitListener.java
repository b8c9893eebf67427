/*
 * Completes TextToSpeechHelper setup once the engine finishes initializing: it writes the helper's
 * tts, ready and locale fields directly, and shuts the helper down on any outcome that leaves it
 * not ready.
 */
package com.elvetra.libs.common;

import android.speech.tts.TextToSpeech;

class InitListener implements TextToSpeech.OnInitListener {
    final TextToSpeechHelper owner;

    InitListener(TextToSpeechHelper helper) {
        owner = helper;
    }

    @Override
    public void onInit(int status) {
        // The helper may already have been shut down before this callback runs, in which case
        // there is no engine to configure.
        if (owner.tts == null) {
            return;
        }
        if (status == TextToSpeech.SUCCESS) {
            try {
                owner.tts.setLanguage(owner.locale);
                owner.ready = true;
            } catch (Exception e) {
                AppLog.reportLog("TTS", "init TTS setLanguage" + "\n" + e.toString(), owner.context);
            }
            owner.tts.setSpeechRate((float) 0.8);
        }
        // Covers both a failed status and a setLanguage exception, so speak stays a no-op for this
        // helper.
        if (!owner.ready) {
            owner.shutdown();
        }
    }
}
