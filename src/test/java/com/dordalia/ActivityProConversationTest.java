/*
 * Drives a conversation lesson end to end under Robolectric. Three two-speaker lines are built
 * over a lesson audio file registered as 3000 ms long, and the screen is opened with the
 * microphone already granted. The recognizer's heard text comes from a system property. The test
 * taps the partner's line and waits for the user's line to be scored and saved to LibDatabase. It
 * then checks that play-all steps through the lines, raises the volume and resets its button when
 * it ends.
 */
package com.dordalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import edu.cmu.pocketsphinx.PocketSphinxJNI;

@RunWith(RobolectricTestRunner.class)
public class ActivityProConversationTest {
    static final int LESSON_ID = 11;

    /**
     * System properties are JVM-wide and persist across tests, so the heard text is cleared so
     * that no later test inherits it.
     */
    @After
    public void clearHeard() {
        System.clearProperty(PocketSphinxJNI.HEARD_PROPERTY);
    }

    /**
     * Each line lasts exactly 1000 ms from its start, so lines starting at 0, 1000 and 2000 tile
     * the 3000 ms of registered audio with no gaps.
     */
    private static EntryProWord line(String person, String text, int start) {
        EntryProWord word = new EntryProWord();
        word.setPerson(person);
        word.setName(text);
        word.setLesson_id(LESSON_ID);
        word.setStartTime(start);
        word.setEndTime(start + 1000);
        return word;
    }

    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void partnerLinePlaysThenUsersLineIsScoredAndPlayAllReplaysIt() throws InterruptedException {
        String mp3 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.mp3").getPath();
        // The file never exists on disk; registering it with ShadowMediaPlayer as 3000 ms long
        // with no preparation delay lets the players prepare and run on the shadow clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(3000, 0));
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(LESSON_ID);
        lesson.setName("Meeting a friend");
        lesson.setMp3(mp3);
        ArrayList<EntryProWord> lines = new ArrayList<>();
        lines.add(line("Anna", "Hi Tom", 0));
        lines.add(line("Tom", "Fine thanks", 1000));
        lines.add(line("Anna", "See you", 2000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProConversation.class)
                .putExtra("entry", lesson).putExtra("entries", lines);
        final ActivityProConversation activity = ActivityProTest.openReady(ActivityProConversation.class, intent);
        // Tom's line, the second of three, is marked as character 1, which the assertion reads as
        // the side the user speaks.
        assertEquals(1, activity.entries.get(1).getCharacter());

        // The user speaks as Tom: tapping Anna's first line plays it, then listens for Tom's.
        System.setProperty(PocketSphinxJNI.HEARD_PROPERTY, "Fine, thanks");
        ListView list = activity.findViewById(IdRes.listview);
        list.getChildAt(1).findViewById(IdRes.ln_background).performClick();
        // Done means Tom was tried, the recognition thread has finished, and currentIndex is back
        // to -1, so nothing is playing; the limit allows 12 seconds of real time.
        ActivityProTest.waitFor(() -> activity.entries.get(1).getTrying() > 0
                && activity.speechEngine.recognitionThread == null && activity.currentIndex == -1, 12000);
        EntryProWord tom = activity.entries.get(1);
        // The heard text "Fine, thanks" differs from the line "Fine thanks" only by its comma, yet
        // it still earns at least four stars.
        assertTrue(tom.getStar() >= 4);
        LibDatabase db = new LibDatabase(activity);
        assertEquals(tom.getStar(), db.getWordEntries(false, LESSON_ID).get(0).getStar());
        db.closeDatabase();

        // Play all: Anna's line from the lesson audio, then Tom's line from the user's recording.
        ImageView playAll = activity.findViewById(IdRes.btn_play);
        playAll.performClick();
        assertTrue(ActivityProConversation.playingAll);
        assertEquals(DrawableIds.ic_pause, imageOf(playAll));
        AudioManager audio = activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // After 1100 ms, Anna's 0–1000 ms line is done and playback has moved to index 1, Tom's
        // recording, and the volume set to 10 now reads 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, activity.currentIndex);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Ten more seconds is well past every line, so play-all must have stopped and put the play
        // icon back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ActivityProConversation.playingAll);
        assertEquals(DrawableIds.ic_play, imageOf(playAll));
    }
}
