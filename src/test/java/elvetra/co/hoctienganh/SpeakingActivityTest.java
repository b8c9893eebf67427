/*
 * Opens SpeakingActivity with three lesson words passed as the "entries" extra, after one starred
 * line has been saved to SpeakingDatabase. The first tab should list the three words, and the
 * second, "Favourites", the saved line. Tapping the saved line's star should send a
 * speech-recognition request, the same as for a lesson word. The microphone permission is granted
 * before setup.
 */
package elvetra.co.hoctienganh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.libs.speaking.SpeakingDatabase;
import com.elvetra.tienganhlopx.games.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpeakingActivityTest {

    /**
     * The fragment is found by the tag FragmentPagerAdapter gives it, "android:switcher:<pager
     * id>:<position>"; if the page has not been created, the lookup returns null and the chain
     * throws.
     */
    private static ListView page(SpeakingActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(IdRes.grid_view);
    }

    @Test
    public void tabsShowLessonWordsAndSavedLinesAndBothCanBeSpoken() {
        GameWordEntry saved = new GameWordEntry();
        saved.setName("Fine thanks");
        saved.setStar(2);
        SpeakingDatabase db = new SpeakingDatabase(RuntimeEnvironment.getApplication());
        db.saveEntry(saved);
        // The database is closed before the screen opens, so the screen reads the saved row
        // through its own connection.
        db.closeDatabase();
        ArrayList<GameWordEntry> words = new ArrayList<>();
        for (String name : new String[]{"cat", "dog", "bird"}) {
            EntryProWord word = new EntryProWord();
            word.setName(name);
            words.add(word);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeakingActivity activity = Robolectric.buildActivity(SpeakingActivity.class,
                new Intent().putExtra("entries", words)).setup().get();

        PagerSlidingTabStrip tabs = activity.findViewById(R.id.tabs);
        assertEquals("Favourites", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(3, page(activity, 0).getAdapter().getCount());
        tabs.getChildAt(1).performClick();
        // Clicking the second tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        ListView saves = page(activity, 1);
        assertEquals(1, saves.getAdapter().getCount());

        // A saved line is spoken like a lesson word: the recognizer is asked for it.
        saves.getChildAt(0).findViewById(IdRes.ln_star).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        // The prompt is the saved name followed by a trailing space.
        assertEquals("Fine thanks ", request.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
    }
}
