/*
 * Helpers and tests for the word-practice screen under Robolectric. lessonIntent builds a lesson
 * and its words, openReady grants the microphone and waits until the recognizer is loaded, and
 * speak feeds a heard text through a system property before tapping a row's recognize button. The
 * tests then check stars, the status count, the saved score, the recording, volume handling while
 * it plays, and favourites. One test leaves the microphone ungranted and denies the request.
 * ActivityProConversationTest reuses waitFor and openReady.
 */
package com.dordalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ListView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.entry.EntryProPlay;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import edu.cmu.pocketsphinx.PocketSphinxJNI;

@RunWith(RobolectricTestRunner.class)
public class ActivityProTest {
    static final int LESSON_ID = 7;

    @After
    public void clearHeard() {
        System.clearProperty(PocketSphinxJNI.HEARD_PROPERTY);
    }

    /** Runs main-thread work, letting the clock follow real time, until the condition holds. */
    static void waitFor(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        for (long waited = 0; waited < maxMillis && !condition.getAsBoolean(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static Intent lessonIntent(Class<?> screen, int lessonId, String... names) {
        // Every word gets the same lesson id as the lesson, so the scores saved later can be
        // looked up by that id; the lesson name "Animals" is what the status line shows.
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(lessonId);
        lesson.setName("Animals");
        ArrayList<EntryProWord> entries = new ArrayList<>();
        for (String name : names) {
            EntryProPlay word = new EntryProPlay();
            word.setName(name);
            word.setLesson_id(lessonId);
            entries.add(word);
        }
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("entry", lesson).putExtra("entries", entries);
    }

    /** Opens the screen with the microphone allowed and waits for the recognizer. */
    static <T extends BaseRecogActivity> T openReady(Class<T> screen, Intent intent) throws InterruptedException {
        // Granting RECORD_AUDIO before the activity is built keeps the screen from asking for it,
        // unlike deniedMicrophoneClosesTheScreen, which skips this and sees a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Ready means the speech engine exists and the loading dialog is gone; the wait allows 30
        // seconds.
        waitFor(() -> activity.speechEngine != null && !activity.progressDialog.isShowing(), 30000);
        return activity;
    }

    private ActivityPro speak(String heard, final int row) throws InterruptedException {
        final ActivityPro activity = openReady(ActivityPro.class, lessonIntent(ActivityPro.class, LESSON_ID, "cat", "dog"));
        // The property is set after the screen is ready but before the tap, so the recognition run
        // started by the click reads this text.
        System.setProperty(PocketSphinxJNI.HEARD_PROPERTY, heard);
        ListView list = activity.findViewById(IdRes.listview);
        // Row 0 of the list is the spacer header.
        list.getChildAt(row + 1).findViewById(IdRes.frm_recognize).performClick();
        // The attempt is over once the row's try count has risen and the recognition thread is
        // cleared.
        waitFor(() -> activity.entries.get(row).getTrying() > 0 && activity.speechEngine.recognitionThread == null, 30000);
        return activity;
    }

    @Test
    public void heardWordGivesStarsThatAreSavedShownAndReplayed() throws InterruptedException {
        ActivityPro activity = speak("cat", 0);
        EntryProWord cat = activity.entries.get(0);
        assertTrue(cat.getStar() >= 4);
        ListView list = activity.findViewById(IdRes.listview);
        assertTrue(list.getChildAt(1).findViewById(IdRes.img_star4).isSelected());
        // The status shows the lesson name followed by the number of words passed out of the
        // total: after "cat" passes it is one of two.
        assertEquals("Animals (1/2)", activity.statusView.getText().toString());
        LibDatabase db = new LibDatabase(activity);
        // The stars are read back from LibDatabase for the same lesson id, showing that the score
        // reached storage and not just the in-memory entry.
        assertEquals(cat.getStar(), db.getWordEntries(false, LESSON_ID).get(0).getStar());
        db.closeDatabase();

        // "Your sound" plays the saved recording louder, then puts the volume back.
        assertTrue(new File(activity.getExternalCacheDir(), "my_audio/CAT.raw").length() > 200);
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // The screen is busy until shortly after the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.getChildAt(1).findViewById(IdRes.img_your_sound).performClick();
        // While the recording plays, a starting volume of 10 reads 15; two seconds later the
        // original 10 is back.
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A volume below half is played at half the maximum, raised, and comes back as it was.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        list.getChildAt(1).findViewById(IdRes.img_your_sound).performClick();
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        list.getChildAt(1).findViewById(IdRes.im_favorite).performClick();
        FavoriteDB favorites = new FavoriteDB(activity);
        // Tapping the favourite icon on the first word row stores that word in FavoriteDB.
        assertEquals("cat", favorites.getAllFavorites().get(0).getName());
        favorites.closeDb();
    }

    @Test
    public void otherHeardTextGivesTheMiss() throws InterruptedException {
        ActivityPro activity = speak("horse", 1);
        assertEquals(0, activity.entries.get(1).getStar());
        // A miss leaves the stars at 0, shows the recognize_fail toast and keeps the passed count
        // at 0 of 2.
        assertEquals(activity.getString(StringRes.recognize_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("Animals (0/2)", activity.statusView.getText().toString());
    }

    @Test
    public void deniedMicrophoneClosesTheScreen() {
        ActivityController<ActivityPro> controller = Robolectric.buildActivity(ActivityPro.class,
                lessonIntent(ActivityPro.class, LESSON_ID, "cat")).setup();
        ActivityPro activity = controller.get();
        // Without a prior grant, setup asks for the microphone with request code 1, which the
        // simulated denial then answers.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        // Denial finishes the screen before the speech engine is ever created.
        assertNull(activity.speechEngine);
    }
}
