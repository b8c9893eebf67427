/*
 * Adds favourites in two ways. LessonProgressSaver stores a game word answered wrongly, and
 * "add_favorite" local broadcasts add starred entries while Home is alive. FavoriteActivity,
 * opened from Home's button, then lists them newest first, speaks one through text to speech,
 * removes one by its star and clears all after confirmation. Stored rows are checked through a
 * FavoriteDB opened and closed for each read. Results are awaited with
 * ReferenceScreensTest.waitUntil, since the saves appear only after waiting.
 */
package elvetra.co.hoctienganh;

import static elvetra.co.hoctienganh.ReferenceScreensTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.LessonProgressSaver;
import com.elvetra.libs.entry.EntryProLesson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.ArrayList;

import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.entry.EntryProPlay;

/** Favourites, added from games and review cards: listed newest first, played, removed and cleared. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The support library keeps one LocalBroadcastManager per process, bound to the main looper
     * of the test that made it; each test gets its own.
     */
    @Before
    public void setUp() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the static field by reflection makes getInstance create a new manager bound to
        // this test's looper.
        instance.set(null, null);
    }

    @Test
    public void favouritesListNewestFirstPlayRemoveAndClear() throws Exception {
        // Home is set up first so that the "add_favorite" broadcasts sent below reach the
        // database.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // a game ends: the word answered wrongly goes to the favourites, the other does not
        ArrayList<EntryProPlay> played = new ArrayList<>();
        played.add(word(11, 7, "cat", "con mèo"));
        played.add(word(13, 7, "horse", "con ngựa"));
        // Only "cat" has a wrong answer, so only it is stored; "horse", with none, is not.
        played.get(0).setNum_incorrect(1);
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(1);
        lesson.setCate_id(3);
        LessonProgressSaver.saveLessonProgress(played, lesson, home, 1);
        waitUntil(() -> favouriteCount() == 1);
        // stars set elsewhere (review cards) come as single entries
        for (EntryProPlay entry : new EntryProPlay[]{word(1, 0, "Meeting a friend", "Gặp một người bạn"),
                word(12, 7, "dog", "con chó"), word(21, 6, "Hello!", "Xin chào!")}) {
            // Three entries are sent but the count rises from 1 to 3, because the lesson entry of
            // type 0 is not stored while "dog" and "Hello!" are.
            LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("add_favorite").putExtra("entry", entry));
        }
        waitUntil(() -> favouriteCount() == 3);

        home.findViewById(R.id.btnHomeFavorite).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), open.getComponent().getClassName());
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class, open).setup().get();
        // The fragment fills asynchronously, so the wait lasts until it holds entries.
        waitUntil(() -> screen.favoriteFragment.entryCount() > 0);
        // a lesson (type 0) is no favourite row
        assertEquals("Favourites (3)", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        ListView list = screen.findViewById(R.id.listview);
        // Newest first: "Hello!" was sent last, then "dog", then "cat" from the game. Titles show
        // the meaning after a 1-based number.
        assertEquals("1. Xin chào!", title(list, 0));
        assertEquals("2. con chó", title(list, 1));
        assertEquals("3. con mèo", title(list, 2));

        // the device's speech engine is ready; "Hello!" has no recorded audio, so it is spoken
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init callback is invoked by hand with SUCCESS, so the fragment treats the engine as
        // ready before play is tapped.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        View hello = row(list, 0);
        hello.findViewById(R.id.item_play).performClick();
        assertEquals("Hello!", shadowOf(tts).getLastSpokenText());
        // Playing an item also reveals its translation.
        assertEquals(View.VISIBLE, hello.findViewById(R.id.txtDes).getVisibility());

        View dog = row(list, 1);
        // Tapping the star icon of "dog" removes it from the database, leaving two rows with
        // "Hello!" first.
        dog.findViewById(R.id.icon).performClick();
        FavoriteDB db = new FavoriteDB(context);
        assertEquals(2, db.getAllFavorites().size());
        assertEquals("Hello!", db.getAllFavorites().get(0).getName());
        db.closeDb();

        screen.findViewById(R.id.btnClear).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog clears everything. The title then drops its count and the clear
        // button is hidden.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> screen.favoriteFragment.isEmpty());
        assertEquals("Favourites", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btnClear).getVisibility());
        db = new FavoriteDB(context);
        assertTrue(db.getAllFavorites().isEmpty());
        db.closeDb();
    }

    /**
     * Opens and closes its own FavoriteDB so that each poll reads the current rows.
     */
    private int favouriteCount() {
        FavoriteDB db = new FavoriteDB(context);
        int count = db.getAllFavorites().size();
        db.closeDb();
        return count;
    }

    /**
     * Builds an entry already marked favourite, with cate as its type; 0 marks a lesson, which is
     * not listed.
     */
    public static EntryProPlay word(int id, int cate, String name, String mean) {
        EntryProPlay entry = new EntryProPlay();
        entry.setId(id);
        entry.setCate_id(cate);
        entry.setName(name);
        entry.setMean(mean);
        entry.setFavorite(true);
        return entry;
    }

    /** The row of the list's item at position (the list has a header row first). */
    public static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Adapter positions count header rows, so item 0 sits after the header. The view is built
        // fresh from the adapter rather than taken from the screen.
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    public static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtTitle)).getText().toString();
    }
}
