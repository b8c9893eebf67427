package com.google.android.googlequicksearchbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import edu.cmu.pocketsphinx.PocketSphinxJNI;

import java.util.ArrayList;

/**
 * Stand-in for the device's voice recognizer (the Google app), which answers
 * RecognizerIntent.ACTION_RECOGNIZE_SPEECH. No sound is decoded: what the speaker said is the
 * system property "pocketsphinx.heard", the setting the pocketsphinx stand-in reads too. When
 * nothing was said it answers as a cancelled recognition.
 */
public class VoiceSearchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String heard = System.getProperty(PocketSphinxJNI.HEARD_PROPERTY, "").trim();
        if (heard.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> results = new ArrayList<>();
            results.add(heard);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        }
        finish();
    }
}
