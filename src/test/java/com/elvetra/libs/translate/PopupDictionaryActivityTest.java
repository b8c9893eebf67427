/*
 * Opens PopupDictionaryActivity for a word with vi as the target language and checks what it shows
 * once the web translators give up. server.ReplacementServer is started before each test. timeOut
 * reads the private webView of a WebTranslator by reflection, checks the URL it loaded, reports
 * the page as finished and advances the clock 5 s, after which the translator must be destroyed.
 * waitForMeaning then runs the main looper until the meaning view is visible. The AppPrefs
 * translator flags link the two tests: a timeout clears them, and flags cleared beforehand make
 * both translators give up without waiting.
 */
package com.elvetra.libs.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.net.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Word look-up: the web translators get no answer from their pages and time out, and the look-up
 * falls through to the translation service, which the replacement server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupDictionaryActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        server.ReplacementServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void knownWordShowsTheServiceTranslation() throws Exception {
        PopupDictionaryActivity popup = lookUp("Break");
        // The expected URLs show the word passed unchanged, capital included, into each
        // translator's address.
        timeOut(popup.mainTranslator, "https://translate.google.com/#en/vi/Break");
        timeOut(popup.secondaryTranslator, "http://www.bing.com/translator/?from=en&to=vi&text=Break");

        assertEquals("làm vỡ", waitForMeaning(popup));
        assertEquals(View.GONE, popup.findViewById(IdRes.progressTransWord).getVisibility());
        // both pages gave nothing: each is skipped for the next hour
        assertFalse(AppPrefs.isTransGoogleReady(context));
        assertFalse(AppPrefs.isTransBingReady(context));
    }

    @Test
    public void unknownWordShowsNotFound() throws Exception {
        // the pages failed a moment ago, so both translators give up at once
        AppPrefs.setTransGoogleReady(context, false);
        AppPrefs.setTransBingReady(context, false);
        PopupDictionaryActivity popup = lookUp("zebra");

        // With both translators skipped and no meaning found, the view holds the app's
        // translate-error string.
        assertEquals(context.getString(StringRes.error_mess_translate), waitForMeaning(popup));
    }

    private PopupDictionaryActivity lookUp(String word) {
        Intent intent = new Intent(context, PopupDictionaryActivity.class)
                .putExtra("EXTRA_WORD", word).putExtra("EXTRA_TO", "vi");
        PopupDictionaryActivity popup = Robolectric.buildActivity(PopupDictionaryActivity.class, intent).setup().get();
        // The title echoes EXTRA_WORD exactly as given.
        assertEquals(word, ((TextView) popup.findViewById(IdRes.txt_example_title)).getText().toString());
        return popup;
    }

    /** The translator's page loads and no result comes within the 5 s the translator waits. */
    private static void timeOut(WebTranslator translator, String expectedUrl) throws Exception {
        // webView is private, so reflection reads it. Renaming that field makes this test fail
        // with NoSuchFieldException.
        Field field = WebTranslator.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView page = (WebView) field.get(translator);
        assertEquals(expectedUrl, shadowOf(page).getLastLoadedUrl());
        // Calls the client the translator installed, as a finished page would, so the 5 s wait
        // counts from this point.
        shadowOf(page).getWebViewClient().onPageFinished(page, expectedUrl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(translator.destroyed);
    }

    private static String waitForMeaning(PopupDictionaryActivity popup) throws InterruptedException {
        TextView meaning = popup.findViewById(IdRes.main_mean);
        // Up to 1200 rounds of idle plus a 25 ms sleep, about 30 s. The sleep lets work outside
        // the main looper progress, and idle runs whatever it posts back.
        for (int i = 0; i < 1200 && meaning.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.VISIBLE, meaning.getVisibility());
        return meaning.getText().toString();
    }
}
