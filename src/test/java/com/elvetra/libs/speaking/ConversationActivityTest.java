/*
 * Drives ConversationActivity under Robolectric with a three-line dialogue, makes the recognizer
 * report a chosen phrase, and checks that the score lands on the matching line and comes back when
 * the screen is reopened. answerRecognizer is also used by SpeakingActivityTest. It takes the
 * activity's pending speech request, builds VoiceSearchActivity on a copy of it, and feeds that
 * activity's result back to the screen. The heard phrase travels through the
 * PocketSphinxJNI.HEARD_PROPERTY system property, which a test sets before answering and
 * clearHeard removes after each test.
 */
package com.elvetra.libs.speaking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.ListView;

import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.IdRes;
import com.google.android.googlequicksearchbox.VoiceSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import edu.cmu.pocketsphinx.PocketSphinxJNI;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @After
    public void clearHeard() {
        // System properties live for the whole JVM, so without this a phrase set by one test would
        // still be heard in the next.
        System.clearProperty(PocketSphinxJNI.HEARD_PROPERTY);
    }

    /** Answers the screen's pending recognizer request through the voice recognizer stand-in. */
    static void answerRecognizer(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        // The recognizer gets its own copy of the request intent, and whatever result code and
        // data it holds after create are returned to the screen as the answer to that request.
        Activity recognizer = Robolectric.buildActivity(VoiceSearchActivity.class, new Intent(request.intent)).create().get();
        shadowOf(screen).receiveResult(request.intent, shadowOf(recognizer).getResultCode(),
                shadowOf(recognizer).getResultIntent());
    }

    /**
     * Builds the launch intent with three lines timed by index, for example i = 1 gives 1000 to
     * 2000 ms. It names sound folder audio and file lesson1, which the test writes into the cache
     * before launch.
     */
    private static Intent conversation() {
        ArrayList<GameWordEntry> lines = new ArrayList<>();
        String[] texts = {"Hi Tom", "Fine thanks", "See you"};
        for (int i = 0; i < texts.length; i++) {
            GameWordEntry line = new GameWordEntry();
            line.setName(texts[i]);
            line.setStartTime(i * 1000);
            line.setEndTime(i * 1000 + 1000);
            lines.add(line);
        }
        return new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("EXTRA_CHARACTER_1", "Anna").putExtra("EXTRA_CHARACTER_2", "Tom")
                .putExtra("EXTRA_FOLDER_SOUND_NAME", "audio").putExtra("EXTRA_FILE_SOUND_NAME", "lesson1")
                .putExtra("EXTRA_TITLE", "Meeting a friend").putExtra("entries", lines);
    }

    @Test
    public void spokenLineIsScoredStoredAndShownOnReopen() throws IOException {
        // A 1 KB file of zeros is written at the cache path for audio/lesson1 so the screen finds
        // its sound file. MediaPlayer then reports 3000 ms for any source, which is the end time
        // of the last line.
        FileOutputStream audio = new FileOutputStream(StorageUtils.createCacheFile(
                RuntimeEnvironment.getApplication(), "audio", "lesson1"));
        audio.write(new byte[1024]);
        audio.close();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, conversation()).setup().get();
        // Runs the first 300 ms of startup work so the mode dialog exists before the next line
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // "You and Anna": Anna's first line plays, then the user says Tom's line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // 1500 ms carries playback past Anna's first line (0 to 1000 ms) into Tom's line, the one
        // the user is to say.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        System.setProperty(PocketSphinxJNI.HEARD_PROPERTY, "Fine thanks");
        answerRecognizer(activity);
        // The heard phrase equals the text of entry 1 exactly, and the test expects 3 stars on
        // that entry.
        assertEquals(3, activity.entries.get(1).getStar());

        ConversationActivity reopened = Robolectric.buildActivity(ConversationActivity.class, conversation()).setup().get();
        assertEquals(3, reopened.entries.get(1).getStar());
        assertEquals(0, reopened.entries.get(0).getStar());
        ListView list = reopened.findViewById(IdRes.list_view);
        assertEquals(3, list.getAdapter().getCount());
    }
}
