package elvetra.co.hoctienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.elvetra.libs.net.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts screens the way the user reaches them, for the lesson and topic tests. */
public final class Screens {
    private Screens() {
    }

    /** Runs main-thread work, letting the clock follow real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        for (long waited = 0; waited < maxMillis && !condition.getAsBoolean(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Opens Home in the given language and waits until its data is copied. The support library's
     * LocalBroadcastManager keeps the application of the first test in a static field; it is
     * dropped so that this test's application gets its own.
     */
    public static HomeActivity home(String language) throws InterruptedException {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        AppPrefs.setCodeLanguage(RuntimeEnvironment.getApplication(), language);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> elvetra.co.hoctienganh.database.TextDatabase.isAvailable(home), 30000);
        return home;
    }

    /** The next screen the given one started, with or without a request code. */
    public static ShadowActivity.IntentForResult started(Activity from) {
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Waits for the next screen the given one starts, and checks its class. */
    public static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null, 30000);
        Intent intent = started(from).intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and shows the screen the given one started next. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }
}
