package elvetra.co.hoctienganh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.ads.PopupAdsActivity;
import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.net.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Home's cross-promotion popup, on resume and on Back, by the open and daily counts. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.ReplacementServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPrefs.setCodeLanguage(app, "en");
        // Home's loads, the ad list among them, run as they are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens Home once the app has been opened the given number of times before. */
    private ActivityController<HomeActivity> openHome(int opensBefore) {
        AppPrefs.setOpenCount(app, opensBefore);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /**
     * The popup Home has started, else resumes Home up to 30 times for it (it is tried on about
     * one resume in three); null when none shows.
     */
    private static ShadowActivity.IntentForResult resumeForPopup(ActivityController<HomeActivity> home) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(home.get()).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent() != null
                        && started.intent.getComponent().getClassName().equals(PopupAdsActivity.class.getName())) {
                    return started;
                }
            }
            home.pause().resume();
            Thread.sleep(1);
        }
        return null;
    }

    @Test
    public void popupOnResumeAfterEnoughOpensThenNotUntilTheCountsAllowAgain() throws Exception {
        ActivityController<HomeActivity> home = openHome(2);
        // The native ad is asked for, is not served and leaves no empty place.
        assertEquals(View.GONE, home.get().findViewById(R.id.ln_native_ad).getVisibility());
        ShadowActivity.IntentForResult popup = resumeForPopup(home);
        assertEquals(1115, popup.requestCode);
        AdEntry ad = (AdEntry) popup.intent.getSerializableExtra(PopupAdsActivity.SHOW_AD_EXTRA);
        assertTrue(ad.getNum_popup() > 0);
        assertFalse(ad.getPack().equals(app.getPackageName()));
        assertEquals(0, AppPrefs.getOpenCount(app));
        assertEquals(1, AppPrefs.getAdsShown(app));

        PopupAdsActivity shown = Robolectric.buildActivity(PopupAdsActivity.class, popup.intent).setup().get();
        shown.findViewById(IdRes.btnShowAd).performClick();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(shown).getResultCode());
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=" + ad.getPack()));

        // The open count starts again, so no popup until the app has been opened enough again.
        assertNull(resumeForPopup(home));
    }

    @Test
    public void backShowsThePopupAndItsResultFinishesHome() throws Exception {
        // Two opens are too few for the popup on resume (count_for_elvetra_app_ad) and enough for
        // the one on Back.
        ActivityController<HomeActivity> home = openHome(1);
        assertNull(resumeForPopup(home));
        home.get().onBackPressed();
        ShadowActivity.IntentForResult popup = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(1114, popup.requestCode);
        assertFalse(home.get().isFinishing());

        PopupAdsActivity shown = Robolectric.buildActivity(PopupAdsActivity.class, popup.intent).setup().get();
        shown.onBackPressed();
        assertFalse(shown.isFinishing());
        shown.findViewById(IdRes.btnClose).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shown).getResultCode());
        shadowOf(home.get()).receiveResult(popup.intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void purchasedUserSeesNoPopup() throws Exception {
        AppPrefs.markPurchased(app);
        ActivityController<HomeActivity> home = openHome(5);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.ln_native_ad).getVisibility());
        assertNull(resumeForPopup(home));
        home.get().onBackPressed();
        assertNull(shadowOf(home.get()).getNextStartedActivityForResult());
        assertTrue(home.get().isFinishing());
    }
}
