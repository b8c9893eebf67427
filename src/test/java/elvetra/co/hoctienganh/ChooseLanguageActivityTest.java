/*
 * Checks that picking a language in ChooseLanguageActivity stores its code and name in AppPrefs,
 * opens Home and finishes the chooser. It also checks that the stored code selects the text
 * database holding that language's meanings. A second test sets each LanguageCodes entry's code in
 * turn and requires the derived database file name to be among the assets in "data".
 */
package elvetra.co.hoctienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.elvetra.libs.net.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import elvetra.co.hoctienganh.database.TextDatabase;
import elvetra.co.hoctienganh.util.LanguageHelper;

/** Language choice: the chosen language picks the text database of its meanings. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chosenLanguagePicksItsDatabase() throws Exception {
        ChooseLanguageActivity screen = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_language);
        // The list has one row per LanguageCodes entry.
        assertEquals(context.getResources().getStringArray(R.array.LanguageCodes).length, list.getAdapter().getCount());

        // Position 2 must be Spanish, so these assertions depend on the order of LanguageCodes.
        list.performItemClick(null, 2, 2);
        assertEquals("es", AppPrefs.getCodeLanguage(context));
        assertEquals("Español", AppPrefs.getLanguage(context));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The database is opened only after ReferenceScreensTest.copyData has run for this
        // context.
        ReferenceScreensTest.copyData(context);
        // The file name follows the stored code, so "es" gives "es_v1.db".
        assertEquals("es_v1.db", TextDatabase.getDatabaseFile(context).getName());
        TextDatabase database = new TextDatabase(context);
        assertEquals("Encuentro con un amigo", database.getLessons().get(0).getMean());
        database.closeDatabase();
    }

    @Test
    public void everyLanguageHasItsDatabase() throws Exception {
        String[] shipped = context.getAssets().list("data");
        for (String entry : context.getResources().getStringArray(R.array.LanguageCodes)) {
            // Each entry is "name,code", and the trimmed code is what LanguageHelper uses to name
            // the database. The entry itself is the assertion message, so a failure names the
            // language.
            AppPrefs.setCodeLanguage(context, entry.split(",")[1].trim());
            assertTrue(entry, Arrays.asList(shipped).contains(LanguageHelper.getDatabaseName(context)));
        }
    }
}
