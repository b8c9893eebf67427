/*
 * Drives the reference menu that Home shows to Vietnamese users. Each test reaches
 * ThamKhaoActivity through openReference, clicks one of its rows with clickAndFollow, and builds
 * the next screen from the intent that click started. Grammar and idiom lists fill off the main
 * thread, so waitUntil pumps the main looper until an adapter is set. The idiom test runs copyData
 * first so that the idioms database is in storage before its list opens. assertPageShown checks
 * both the URL the WebView last loaded and that the asset file can be read.
 */
package elvetra.co.hoctienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.translate.PopupDictionaryActivity;
import com.elvetra.libs.translate.TranslateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import elvetra.co.hoctienganh.entry.WebserviceMess;
import elvetra.co.hoctienganh.settings.DataLoadTask;

/** The reference menu of Home for Vietnamese users: grammar, tips, html pages and idioms. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceScreensTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The language code is set before any screen is built, because Home shows the reference
        // row only for "vi".
        AppPrefs.setCodeLanguage(context, "vi");
    }

    @Test
    public void grammarTopicOpensItsPage() throws Exception {
        Intent grammar = clickAndFollow(ThamKhaoActivity.class, openReference(), R.id.lnGrammar);
        GrammarActivity list = Robolectric.buildActivity(GrammarActivity.class, grammar).setup().get();
        ListView topics = list.findViewById(R.id.idioms_or_grammer_list);
        // The adapter is set once background loading finishes, so reading it straight after setup
        // could give null.
        waitUntil(() -> topics.getAdapter() != null);

        ListAdapter adapter = topics.getAdapter();
        // Three topics are expected; position 1 is the second one, titled "2. Present continuous".
        assertEquals(3, adapter.getCount());
        assertEquals("2. Present continuous", text(adapter.getView(1, null, topics), R.id.txtTitle));
        assertEquals("Thì hiện tại tiếp diễn", text(adapter.getView(1, null, topics), R.id.txtDes));

        // A null view with position 1 and id 1 drives the list's item listener as if the second
        // row were tapped.
        topics.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        GrammarDetailActivity page = Robolectric.buildActivity(GrammarDetailActivity.class, detail).setup().get();
        // The detail title drops the "2. " prefix that the list row shows.
        assertEquals("Present continuous", text(page.getWindow().getDecorView(), R.id.txtTitle));
        assertPageShown(page, R.id.webview_grammar_detail, "grammar/2.html");
    }

    @Test
    public void tipOpensItsPageAndOtherPagesOpenAlike() throws Exception {
        Intent tips = clickAndFollow(ThamKhaoActivity.class, openReference(), R.id.lnExperience);
        KinhNghiemActivity list = Robolectric.buildActivity(KinhNghiemActivity.class, tips).setup().get();
        ListView items = list.findViewById(R.id.listview);
        String[] names = context.getResources().getStringArray(R.array.kinhnghiem_name);
        // Count and item are compared with the string-array resource, so the test follows whatever
        // the resource holds.
        assertEquals(names.length, items.getAdapter().getCount());
        assertEquals(names[1], items.getAdapter().getItem(1));

        items.performItemClick(null, 1, 1);
        Intent tip = shadowOf(list).getNextStartedActivity();
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, tip).setup().get();
        // The page opened for position 1 is named by the kinhnghiem_id entry at that same
        // position.
        assertPageShown(page, R.id.web,
                "html/kinhnghiem/" + context.getResources().getStringArray(R.array.kinhnghiem_id)[1]);

        // A new menu is built for each row, so one click's started intent never mixes with
        // another's; lnTho expects tho.html and lnViettat shotword.html.
        for (int row : new int[]{R.id.lnViettat, R.id.lnTho}) {
            Intent html = clickAndFollow(ThamKhaoActivity.class, null, row);
            HtmlActivity other = Robolectric.buildActivity(HtmlActivity.class, html).setup().get();
            assertPageShown(other, R.id.web, row == R.id.lnTho ? "html/tho.html" : "html/shotword.html");
        }
    }

    @Test
    public void idiomOpensTranslationWhoseWordsLookUp() throws Exception {
        // Must run before the idioms screen opens, or its list would have no database to read.
        copyData(context);
        Intent idioms = clickAndFollow(ThamKhaoActivity.class, openReference(), R.id.lnThanhngu);
        IdiomsActivity list = Robolectric.buildActivity(IdiomsActivity.class, idioms).setup().get();
        ListView rows = list.findViewById(R.id.idioms_or_grammer_list);
        waitUntil(() -> rows.getAdapter() != null);

        // the row without a translation is left out; the markup of a sentence is dropped
        assertEquals(6, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("1. Break the ice", text(first, R.id.txtTitle));

        // The row view itself is clicked, not the list item, because the row's own click handler
        // starts TranslateActivity.
        first.performClick();
        Intent translate = shadowOf(list).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        TranslateActivity words = Robolectric.buildActivity(TranslateActivity.class, translate).setup().get();
        ViewGroup container = words.findViewById(IdRes.container);
        // Two children are expected, and "ice" sits in the second child's txtWord1 field.
        assertEquals(2, container.getChildCount());
        TextView ice = container.getChildAt(1).findViewById(IdRes.txtWord1);
        assertEquals("ice", ice.getText().toString());

        ice.performClick();
        Intent lookUp = shadowOf(words).getNextStartedActivity();
        assertEquals(PopupDictionaryActivity.class.getName(), lookUp.getComponent().getClassName());
        assertEquals("ice", lookUp.getStringExtra("EXTRA_WORD"));
        // "vi" here is the language code set in setUp, passed as the lookup's target language.
        assertEquals("vi", lookUp.getStringExtra("EXTRA_TO"));
    }

    /** Home shows the reference button to Vietnamese users; it opens the reference menu. */
    private Intent openReference() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The reference row must be visible, or the test fails before clicking the button.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ln_references).getVisibility());
        Intent menu = clickAndFollow(home, R.id.btnHomeThamKhao);
        assertEquals(ThamKhaoActivity.class.getName(), menu.getComponent().getClassName());
        return menu;
    }

    /** Copies the assets' data folder to storage, as Home does on its first start. */
    public static void copyData(Context context) throws Exception {
        // Message id 1 goes to DataLoadTask along with a null second argument.
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(1);
        // The thread pool lets the copy run off the test thread while waitUntil polls for
        // ev_idioms.db in the data folder.
        new DataLoadTask(context, null, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitUntil(() -> StorageUtils.findFile(context, "data", "ev_idioms.db") != null);
    }

    /** Starts a screen, clicks one of its views and returns the intent it started. */
    private static <T extends Activity> Intent clickAndFollow(Class<T> screen, Intent intent, int viewId) {
        // The screen is built with the given intent (null is allowed) and then clicked through the
        // overload below.
        return clickAndFollow(Robolectric.buildActivity(screen, intent).setup().get(), viewId);
    }

    private static Intent clickAndFollow(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails the test when the click started no screen.
        assertNotNull(next);
        return next;
    }

    /** Runs the main looper until the condition holds, letting background tasks finish. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1200 rounds with a 25 ms sleep each, about 30 seconds in all; each idle runs
        // work that was posted to the main thread, such as a finished task's result.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs anything posted during the final sleep; if the limit ran out first,
        // assertTrue fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private void assertPageShown(Activity page, int webId, String asset) throws Exception {
        WebView web = page.findViewById(webId);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        // read() returns -1 for an empty file, so the check fails for an empty asset as well as
        // for one that is missing.
        assertTrue(context.getAssets().open(asset).read() > 0);
    }

    private static String text(View root, int id) {
        // Assumes the id names a TextView under root; any other view type throws on the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
