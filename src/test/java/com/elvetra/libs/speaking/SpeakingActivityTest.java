/*
 * Runs SpeakingActivity over a two-word lesson and follows the word cat through scoring, saving
 * and recording. Tapping the star area starts a speech request, which answerRecognizer from
 * ConversationActivityTest answers with the phrase in PocketSphinxJNI.HEARD_PROPERTY. The score is
 * then checked in three places: on the word entry, on the row's fourth star image, and in
 * LibDatabase, which the test polls until rows appear. Tapping record and writing the recording
 * file by hand then lets the test check the record bar and that the file was given to MediaPlayer.
 */
package com.elvetra.libs.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.DrawableRes;
import com.elvetra.tienganhlopx.games.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import edu.cmu.pocketsphinx.PocketSphinxJNI;

@RunWith(RobolectricTestRunner.class)
public class SpeakingActivityTest {
    /**
     * Shared by the lesson and both words, and it is the key used when querying the database.
     */
    static final int LESSON_ID = 21;

    @After
    public void clearHeard() {
        System.clearProperty(PocketSphinxJNI.HEARD_PROPERTY);
    }

    @Test
    public void spokenWordIsScoredSavedAndOwnRecordingReplays() throws Exception {
        // Collects every source handed to MediaPlayer, each reporting 1000 ms. The last assert
        // looks for the cat.mp3 path in this list.
        final List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(LESSON_ID);
        ArrayList<GameWordEntry> words = new ArrayList<>();
        for (String name : new String[]{"cat", "dog"}) {
            EntryProWord word = new EntryProWord();
            word.setName(name);
            word.setLesson_id(LESSON_ID);
            words.add(word);
        }
        // Granted before setup because the screen records audio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeakingActivity activity = Robolectric.buildActivity(SpeakingActivity.class,
                new Intent().putExtra("entry", lesson).putExtra("entries", words)).setup().get();
        ListView list = activity.findViewById(IdRes.grid_view);
        View row = list.getChildAt(0);

        System.setProperty(PocketSphinxJNI.HEARD_PROPERTY, "cat");
        row.findViewById(IdRes.ln_star).performClick();
        ConversationActivityTest.answerRecognizer(activity);
        // The exact word must give at least 4 stars, since the image check below looks at the
        // fourth star.
        assertTrue(words.get(0).getStar() >= 4);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView fourthStar = row.findViewById(IdRes.img_star4);
        assertEquals(DrawableRes.item_speaking_star_on, shadowOf(fourthStar.getDrawable()).getCreatedFromResId());
        LibDatabase db = new LibDatabase(activity);
        // Polls up to 1500 times at 20 ms, about 30 s, until the lesson has saved words. The
        // assert after the loop fails if none appear.
        for (int i = 0; i < 1500 && db.getWordEntries(false, LESSON_ID).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(words.get(0).getStar(), db.getWordEntries(false, LESSON_ID).get(0).getStar());
        db.closeDatabase();

        // Record: the recorder writes record/cat.mp3 (written here, as the platform's recorder
        // would), and when the window ends the recording plays back.
        row.findViewById(IdRes.record_up).performClick();
        // The file is written 200 ms after the tap. The following 3600 ms let the recording window
        // end and playback start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        File recording = StorageUtils.createCacheFile(activity, "record", "cat.mp3");
        FileOutputStream out = new FileOutputStream(recording);
        out.write(new byte[512]);
        out.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(View.VISIBLE, row.findViewById(IdRes.ln_record_under).getVisibility());
        // The recording's absolute path, turned into a DataSource the way a player given that path
        // would be, must be among the played sources.
        assertTrue(played.contains(DataSource.toDataSource(activity, Uri.parse(recording.getAbsolutePath()))));
    }
}
