/*
 * Exercises the conversation lessons against the replacement server. It covers the lesson list
 * with saved progress and the audio player with translation, seeking, highlighting and wrapping
 * previous and next. It also covers downloads of missing audio through ActivityDownloadLibs and
 * progress saved by a game. Each screen is built from the intent its predecessor started, and the
 * static helpers wait for rows because the list and the player fill asynchronously. A download
 * screen's result is passed back by hand with receiveResult. The tall h1000dp screen lets enough
 * rows be laid out for row() to find them.
 */
package elvetra.co.hoctienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.LessonProgressSaver;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.common.ActivityDownloadLibs;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.GameHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import elvetra.co.hoctienganh.settings.AppSettings;
import elvetra.co.hoctienganh.util.AppUtil;

/** The conversation lessons, from Home's lessons button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ConversationLessonsTest {

    @Before
    public void setUp() throws Exception {
        server.ReplacementServer.start();
        // Every media source reports a 15000 ms duration with no preparation delay, which is why
        // the player's total time reads "00:15".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
    }

    /** Home, then its lessons button, once the rows are shown. */
    static LessonListActivity lessonList() throws InterruptedException {
        // Home uses the "vi" language, so the rows below show Vietnamese meanings.
        HomeActivity home = Screens.home("vi");
        home.findViewById(R.id.btnHomeLesson).performClick();
        LessonListActivity list = Screens.next(home, LessonListActivity.class);
        ListView rows = list.findViewById(R.id.listview);
        // The wait ends once the list holds more than three children, the header plus at least
        // three lessons; 30000 is the limit passed to waitFor.
        Screens.waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 3, 30000);
        return list;
    }

    /** The view of a list position (the header is position 0). */
    static View row(Activity activity, int position) {
        ListView rows = activity.findViewById(R.id.listview);
        // getChildAt indexes only laid-out children, so the position is shifted by the first
        // visible one. A position outside the laid-out range gives null.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a lesson's player from the list and waits for its lines. */
    static AudioLessonDetailActivity player(int lesson) throws InterruptedException {
        LessonListActivity list = lessonList();
        // ln_detail is the part of a row that opens the player.
        row(list, lesson).findViewById(R.id.ln_detail).performClick();
        return loaded(Screens.next(list, AudioLessonDetailActivity.class));
    }

    /** Waits until the player shows the lesson's last line. */
    static AudioLessonDetailActivity loaded(AudioLessonDetailActivity detail) throws InterruptedException {
        // plays has one entry per line and position 0 is the header, so a five-line lesson is
        // fully shown once the row at position 5 exists.
        Screens.waitFor(() -> detail.plays != null && row(detail, detail.plays.size()) != null, 30000);
        return detail;
    }

    /** Runs the download screen the given screen started, until it closes. */
    static ShadowActivity download(Activity from, Intent request) throws InterruptedException {
        // The dialog present before the download is kept so a new error dialog can be told apart
        // from it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ActivityDownloadLibs screen = Robolectric.buildActivity(ActivityDownloadLibs.class, request).setup().get();
        // The download either finishes on its own or shows a new alert dialog, whose positive
        // button is then pressed.
        Screens.waitFor(() -> screen.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != before, 30000);
        if (!screen.isFinishing()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The shadow carries the result code and intent the download screen set, for the caller to
        // pass back to the screen that asked.
        return shadowOf(screen);
    }

    @Test
    public void listShowsLessonsWithTheirProgress() throws InterruptedException {
        // Lesson 2 is saved at 40 percent before the list opens, so its row shows "40%", while
        // lesson 1, with nothing saved, shows "0%".
        EntryProLesson saved = new EntryProLesson();
        saved.setId(2);
        saved.setCate_id(0);
        saved.setName("Ordering coffee");
        saved.setPercent(40);
        LibDatabase db = new LibDatabase(RuntimeEnvironment.getApplication());
        db.addLessonEntry(saved);
        db.closeDatabase();

        LessonListActivity list = lessonList();
        assertEquals("Conversations", text(list.findViewById(R.id.header), R.id.txtTitle));
        assertEquals("1. Meeting a friend", text(row(list, 1), R.id.txtTitle));
        assertEquals("Gặp một người bạn", text(row(list, 1), R.id.txtDes));
        assertEquals("0%", text(row(list, 1), R.id.progressPieView));
        assertEquals("2. Ordering coffee", text(row(list, 2), R.id.txtTitle));
        assertEquals("40%", text(row(list, 2), R.id.progressPieView));
        assertEquals("3. Asking the way", text(row(list, 3), R.id.txtTitle));
    }

    @Test
    public void lessonPlaysFromObbWithSeekHighlightAndTranslation() throws InterruptedException {
        LessonListActivity list = lessonList();
        row(list, 1).findViewById(R.id.ln_detail).performClick();
        // Only create() runs here, so translate can be tapped before the lines load; the rest of
        // the lifecycle runs two lines below.
        ActivityController<AudioLessonDetailActivity> opening = Robolectric.buildActivity(
                AudioLessonDetailActivity.class, Screens.started(list, AudioLessonDetailActivity.class)).create();
        // Translation tapped before the lines have loaded
        opening.get().findViewById(R.id.button_translate).performClick();
        AudioLessonDetailActivity detail = loaded(opening.start().postCreate(null).resume().visible().get());
        // The audio came out of obb.db into the cache.
        assertTrue(new File(AppUtil.getAudioFile(detail, AppUtil.md5Hash("lesson_1"))).length() > 50000);
        assertEquals("Meeting a friend", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        View first = row(detail, 1);
        assertEquals("Hi Tom, how are you?", text(first, R.id.txtTitle));
        assertEquals("Anna", text(first, R.id.txtPerson));
        // Translations stay hidden until translate is tapped; the tap made before loading did not
        // show them.
        assertEquals(View.GONE, first.findViewById(R.id.txtDes).getVisibility());
        detail.findViewById(R.id.button_translate).performClick();
        Screens.waitFor(() -> row(detail, 1).findViewById(R.id.txtDes).getVisibility() == View.VISIBLE, 30000);
        assertEquals("Chào Tom, bạn khỏe không?", text(row(detail, 1), R.id.txtDes));

        detail.findViewById(R.id.button_play).performClick();
        assertTrue(detail.player.getPlayer().isPlaying());

        // Tapping the third line seeks to its start, and it becomes the highlighted line.
        ListView rows = detail.findViewById(R.id.listview);
        // List position 3 is the third line after the header, index 2 in plays. Seeking to its
        // start, at 5600 ms or later, makes currentIndex 2, marks lines up to it as played and
        // colours its title red_dark.
        rows.performItemClick(row(detail, 3), 3, 0);
        Screens.waitFor(() -> detail.player.getPlayer().getCurrentPosition() >= 5600 && detail.currentIndex == 2, 30000);
        assertTrue(detail.plays.get(2).isPlayed());
        assertFalse(detail.plays.get(3).isPlayed());
        assertEquals(detail.getResources().getColor(R.color.red_dark), ((TextView) row(detail, 3).findViewById(R.id.txtTitle)).getCurrentTextColor());
        // Playback past 5600 of 15000 ms must have moved the seek bar to at least 30.
        assertTrue(((android.widget.SeekBar) detail.findViewById(R.id.player_progress_bar)).getProgress() >= 30);
        assertEquals("00:15", ((TextView) detail.findViewById(R.id.txtTimeTotal)).getText().toString());

        // A second tap on play pauses playback.
        detail.findViewById(R.id.button_play).performClick();
        assertFalse(detail.player.getPlayer().isPlaying());
    }

    @Test
    public void previousAndNextWrapAndTheTogglesAreKept() throws InterruptedException {
        AudioLessonDetailActivity detail = player(1);
        // Each toggle is stored in AppSettings and confirmed by a toast.
        detail.findViewById(R.id.img_lock_auto_scroll).performClick();
        assertTrue(AppSettings.getAutoScroll(detail));
        assertEquals("Auto scroll on", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.img_auto_next).performClick();
        assertTrue(AppSettings.getAutoNextAudio(detail));
        assertEquals("Repeat all", ShadowToast.getTextOfLatestToast());

        // Back from the first lesson wraps to the last, whose audio must be downloaded.
        detail.findViewById(R.id.btnprevious).performClick();
        assertEquals("Asking the way", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        Screens.started(detail, ActivityDownloadLibs.class);
        Screens.waitFor(() -> "Excuse me, where is the station?".equals(text(row(detail, 1), R.id.txtTitle)), 30000);

        // Next from the last wraps to the first, which auto-next starts playing.
        detail.findViewById(R.id.btnNext).performClick();
        assertEquals("Meeting a friend", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        Screens.waitFor(() -> detail.player.getPlayer() != null && detail.player.getPlayer().isPlaying(), 30000);
        Screens.waitFor(() -> "Hi Tom, how are you?".equals(text(row(detail, 1), R.id.txtTitle)), 30000);
    }

    @Test
    public void missingAudioIsDownloadedFromTheLessonHostAndPlayed() throws InterruptedException {
        AudioLessonDetailActivity detail = player(2);
        // Lesson 2's audio is not local, so there is no player until play is tapped and the file
        // is downloaded.
        assertNull(detail.player);
        detail.findViewById(R.id.button_play).performClick();
        Intent request = Screens.started(detail, ActivityDownloadLibs.class);
        // The URL comes from the lesson host, and the file is written to the path in the "des"
        // extra, checked below at 59696 bytes.
        assertEquals("http://lessons-a.example/lesson_audio/2.mp3", request.getStringExtra("url"));

        ShadowActivity result = download(detail, request);
        // 200 is the code the download screen returns on success.
        assertEquals(200, result.getResultCode());
        // The result is delivered by hand, because the player and the download screen were built
        // separately.
        shadowOf(detail).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertEquals(59696, new File(request.getStringExtra("des")).length());
        assertTrue(detail.player.getPlayer().isPlaying());
    }

    @Test
    public void failedDownloadShowsTheError() throws InterruptedException {
        LessonListActivity list = lessonList();
        // Speaking on lesson 3 needs its audio, so the list asks for it from audio.example, and
        // that download fails.
        row(list, 3).findViewById(R.id.ln_speaking).performClick();
        Intent request = Screens.started(list, ActivityDownloadLibs.class);
        assertEquals("http://audio.example/lesson_audio/3.mp3", request.getStringExtra("url"));

        ShadowActivity result = download(list, request);
        // RESULT_FIRST_USER marks the failure. The list then shows its own error_downloading
        // dialog, different from the download screen's, and starts nothing else.
        assertEquals(Activity.RESULT_FIRST_USER, result.getResultCode());
        AlertDialog downloadScreenError = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertNotSame(downloadScreenError, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(list.getString(R.string.error_downloading),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void playersFailedDownloadShowsOnlyTheDownloadScreensMessage() throws InterruptedException {
        // In the player the same failure adds no dialog, so the download screen's dialog stays the
        // latest.
        AudioLessonDetailActivity detail = player(3);
        detail.findViewById(R.id.button_play).performClick();
        Intent request = Screens.started(detail, ActivityDownloadLibs.class);

        ShadowActivity result = download(detail, request);
        assertEquals(Activity.RESULT_FIRST_USER, result.getResultCode());
        AlertDialog downloadScreenError = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(detail).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertSame(downloadScreenError, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void progressSavedByAGameShowsInTheList() throws InterruptedException {
        LessonListActivity list = lessonList();
        // ln_game starts GameHomeActivity with the lesson's lines as "entries" and the lesson
        // itself as "entry".
        row(list, 1).findViewById(R.id.ln_game).performClick();
        Intent game = Screens.started(list, GameHomeActivity.class);

        // The game records three right answers for every line and saves the lesson on leaving.
        ArrayList<GameWordEntry> entries = (ArrayList<GameWordEntry>) game.getSerializableExtra("entries");
        assertEquals(5, entries.size());
        for (GameWordEntry entry : entries) {
            entry.setNum_correct(3);
        }
        LessonProgressSaver.saveLessonProgress(entries, (EntryProLesson) game.getSerializableExtra("entry"),
                RuntimeEnvironment.getApplication(), 1);
        // The game's result makes the list reload the saved progress into the row.
        shadowOf(list).receiveResult(game, Activity.RESULT_OK, null);
        // Game 100 % and speaking 0 % weigh (100 + 2 * 0) / 3.
        Screens.waitFor(() -> "33%".equals(text(row(list, 1), R.id.progressPieView)), 30000);
    }
}
