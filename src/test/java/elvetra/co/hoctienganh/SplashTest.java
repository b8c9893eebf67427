/*
 * Covers the start of the app: Splash with or without a saved language, and Home's database copy.
 * In setUp, AsyncTasks are made to run inline and storage write access is granted, so Home's copy
 * finishes during setup plus one idle of the main looper. Without a language, Splash shows a
 * choice dialog and starts Home only after an item is picked; with a language, it starts Home
 * after a delay. The Home tests check that a good copy shows the lessons and the extra sections,
 * and that a copy blocked by a file shows the error dialog and hides those sections.
 */
package elvetra.co.hoctienganh;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.net.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

import elvetra.co.hoctienganh.database.TextDatabase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: Splash, the language choice, and Home with its data. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runnable::run runs each task's background part on the calling thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void withoutALanguageTheChoiceIsSavedAndHomeOpens() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is open, no screen has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Item 0 is Vietnamese, saved as code "vi" with the name "Tiếng Việt".
        shadowOf(dialog).clickOnItem(0);

        assertEquals("vi", AppPrefs.getCodeLanguage(app));
        assertEquals("Tiếng Việt", AppPrefs.getLanguage(app));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withALanguageHomeOpensAfterTheDelay() {
        AppPrefs.setCodeLanguage(app, "es");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With a language already saved, no choice dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 300 ms of clock time is enough for the delayed start to fire; before that, nothing is
        // started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeCopiesTheDatabaseAndOpensTheLessons() {
        AppPrefs.setCodeLanguage(app, "vi");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work that the inline copy posted back to the main thread.
        shadowOf(getMainLooper()).idle();

        assertTrue(TextDatabase.isAvailable(home));
        assertFalse(new TextDatabase(home).getLessons().isEmpty());
        assertFalse(isErrorShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ln_references).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ln_video).getVisibility());

        home.findViewById(R.id.btnHomeLesson).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LessonListActivity.class.getName(), next.getComponent().getClassName());
        // The lesson button passes type 0; the default of -1 would show that the extra is missing.
        assertEquals(0, next.getIntExtra(LessonListActivity.activityTypeKey, -1));
    }

    @Test
    public void homeShowsTheErrorOnlyWhenTheDatabaseIsMissing() throws Exception {
        // A language code other than "vi" is used, so Home also hides the Vietnamese-only rows.
        AppPrefs.setCodeLanguage(app, "other");
        // A file where the data folder goes makes the copy fail.
        assertTrue(new File(StorageUtils.getMaxWritableDir(app), "data").createNewFile());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        assertFalse(TextDatabase.isAvailable(home));
        assertTrue(isErrorShowing());
        // These rows are hidden when the language is "other" and the database is missing.
        assertEquals(View.GONE, home.findViewById(R.id.ln_references).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ln_video).getVisibility());
    }

    private boolean isErrorShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog whose title matches error_title counts, so other dialogs are
        // ignored.
        return dialog != null && dialog.isShowing()
                && app.getString(R.string.error_title).equals(shadowOf(dialog).getTitle().toString());
    }
}
