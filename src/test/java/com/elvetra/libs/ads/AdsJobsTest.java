/*
 * Robolectric tests for the ad screens. One test installs a package and opens AdsListActivity,
 * then checks the list's order, row expansion and store clicks. The other checks that
 * VideoCategoryListActivity's banner hides itself when it cannot load, and that no banner view is
 * added after a purchase. Each test first starts server.ReplacementServer. waitFor moves the main
 * looper's clock forward while it polls, so loading posted to the looper can finish.
 */
package com.elvetra.libs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.libs.video.VideoCategoryListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /**
     * The Robolectric application context. The installed package and the AppPrefs values set
     * through it are what the activities under test see.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server.ReplacementServer.start();
    }

    /**
     * Polls for up to 30000 ms in 50 ms steps. Each step advances the main looper's clock by 50 ms
     * so delayed callbacks run, then sleeps 50 ms so other threads can progress. A final check
     * fails the test if the condition is still false. For example, a condition that becomes true
     * after 120 ms of looper time passes once three steps have run.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int waited = 0; waited < 30000 && !condition.getAsBoolean(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Reads a TextView inside a row by id; a view of another type under that id throws
     * ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the view's drawable was built from, so arrow icons can be compared
     * against DrawableIds.
     */
    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void otherAppsListTheAdXmlWithInstalledAppsLastAndRowsExpandAndOpenTheStore() throws Exception {
        // Marks the dictionary package as installed, which is why it is expected after the apps
        // that are not installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.dictionary";
        shadowOf(context.getPackageManager()).installPackage(installed);
        AdsListActivity activity = Robolectric.setupActivity(AdsListActivity.class);
        View progress = activity.findViewById(IdRes.progressBar);
        // The progress bar is hidden once the ad list has loaded, so waiting on it covers the
        // asynchronous fetch.
        waitFor(() -> progress.getVisibility() == View.GONE);

        // The own app and the second listing of a package are left out; the header is row 0.
        ListView list = activity.findViewById(IdRes.listSoft);
        // ads holds three entries while the list also has the header, so child indices 1 to 3 are
        // the three apps.
        assertEquals(3, activity.ads.size());
        View grammar = list.getChildAt(1);
        assertEquals("Grammar Drills", text(grammar, IdRes.appName));
        assertEquals("Kids Words", text(list.getChildAt(2), IdRes.appName));
        View dictionary = list.getChildAt(3);
        // The description keeps its embedded line break.
        assertEquals("An offline dictionary.\nLook words up without a network.", text(dictionary, IdRes.appDes));
        ImageView logo = grammar.findViewById(IdRes.img_logo);
        // Logos load asynchronously; waiting for this one shows that images reach the rows.
        waitFor(() -> logo.getDrawable() != null);

        ImageView arrow = grammar.findViewById(IdRes.img_narrow);
        // The arrow toggles the description: the first click hides it and shows narrow_down, the
        // second restores it and shows narrow_up.
        arrow.performClick();
        assertEquals(View.GONE, grammar.findViewById(IdRes.appDes).getVisibility());
        assertEquals(DrawableIds.narrow_down, image(arrow));
        arrow.performClick();
        assertEquals(View.VISIBLE, grammar.findViewById(IdRes.appDes).getVisibility());
        assertEquals(DrawableIds.narrow_up, image(arrow));

        // Clicking a row starts an ACTION_VIEW intent whose URL ends with the package's details
        // query, and raises that package's AppPrefs counter to 1.
        grammar.performClick();
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.example.grammar"));
        assertEquals(1, AppPrefs.getIntByKey(context, "com.example.grammar"));
        // Clicking the installed app's row leaves its counter at 0.
        dictionary.performClick();
        assertEquals(0, AppPrefs.getIntByKey(context, "com.example.dictionary"));
    }

    @Test
    public void bannerFailsQuietlyAndNoAdOncePurchased() {
        VideoCategoryListActivity screen = Robolectric.setupActivity(VideoCategoryListActivity.class);
        ViewGroup banner = screen.findViewById(IdRes.lnAdmob);
        // On setup the banner container receives exactly one child view.
        assertEquals(1, banner.getChildCount());
        // Running the looper lets the failed load finish, which hides the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        // No interstitial is ready, so showInterstitial returns false, and the screen's list is
        // still built.
        assertFalse(AdLoader.showInterstitial(context));
        assertNotNull(screen.findViewById(IdRes.listview));

        // After markPurchased, a freshly created screen adds no view to the banner container.
        AppPrefs.markPurchased(context);
        screen = Robolectric.setupActivity(VideoCategoryListActivity.class);
        assertEquals(0, ((ViewGroup) screen.findViewById(IdRes.lnAdmob)).getChildCount());
    }
}
