/*
 * Runs the app headlessly under Robolectric. It starts the replacement server, grants storage
 * permission and builds Splash as a launcher would. If Splash shows a dialog, it prints that
 * dialog and can pick the language given by start.language. It then builds whichever activity
 * Splash started next and prints the visible text of that screen and any dialog still showing. The
 * main looper is idled by hand between steps so that posted and delayed work runs before the next
 * step reads the screen.
 */
package elvetra.co.hoctienganh;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ReplacementServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: starts the replacement server, launches Splash as the launcher would, follows it
 * to the screen it reaches and prints what that screen shows. With -Dstart.language=<code> (a code
 * of LanguageCodes) the language dialog is answered with that language.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.language=vi]
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        ReplacementServer.start();
        // The device's user has allowed storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes Splash through create, start and resume, so any dialog it shows at startup
        // already exists on the next line.
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already been dismissed, so only one still
        // showing counts.
        if (dialog != null && dialog.isShowing()) {
            print(splash, dialog);
            String language = System.getProperty("start.language");
            // Without the property the run ends after printing Splash and its dialog, and no
            // further screen is followed.
            if (language == null) {
                return;
            }
            String[] codes = splash.getResources().getStringArray(ResourceIds.LanguageCodes);
            for (int i = 0; i < codes.length; i++) {
                // LanguageCodes entries end in ",<code>", so with -Dstart.language=vi the entry
                // ending ",vi" is clicked; every entry that matches is clicked.
                if (codes[i].endsWith("," + language)) {
                    shadowOf((AlertDialog) dialog).clickOnItem(i);
                }
            }
        }
        // Gives Splash 300 ms of looper time to run its delayed work and start its next screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // Splash must have started an activity by this point; the class named in the intent is the
        // one built next.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Fifty rounds of 100 ms looper time, about 5 s simulated, each with a short real sleep,
        // let background work finish and post its results to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        print(screen, shown != null && shown.isShowing() ? shown : null);
    }

    /**
     * Prints a heading with the activity's class name, its view tree, and then the dialog's tree
     * under its own heading when one is given.
     */
    private static void print(Activity activity, Dialog dialog) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Text views with non-empty text print that text, prefixed "[button] " when clickable.
            String kind = view.isClickable() ? "[button] " : "";
            System.out.println(indent + kind + ((TextView) view).getText());
        } else if (view.getId() != View.NO_ID && view.isClickable() && !(view instanceof ViewGroup
                && ((ViewGroup) view).getChildCount() > 0)) {
            // Clickable views with an id and no children, such as image buttons, have no text, so
            // their content description is printed.
            System.out.println(indent + "[button] " + view.getContentDescription());
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            // A ListView's rows are built fresh from its adapter instead of read from the tree. At
            // most the first 20 rows are printed, each indented with "- ", and the else branch
            // keeps its laid-out children from being printed twice.
            for (int i = 0; i < list.getCount() && i < 20; i++) {
                View row = list.getAdapter().getView(i, null, list);
                print(row, indent + "- ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
