/*
 * Runs the account features through SignInActivity and AccountActivity against a server started
 * before each test. The provider account that sign-in receives comes from system properties that
 * each test sets. Helpers sign in through the UI or log a user in directly and store it in
 * preferences as the app does. Tests then check stored UserData, the activities started, dialog
 * texts found by walking view trees, the Favorite.db table across sign-out and sign-in, avatar
 * upload and coin reporting. waitFor pumps the main looper until replies from background requests
 * arrive.
 */
package com.elvetra.libs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.PreferenceUtils;
import com.elvetra.libs.entry_account.ApiUrl;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.net.HttpHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The account jobs through SignInActivity and AccountActivity, against the replacement server's
 * account route.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Preference keys under which the app keeps the user object and the logged-in flag; the tests
     * read and write them directly through PreferenceUtils.
     */
    private static final String USER = "__PREFS_OBJECT_USER__";
    private static final String LOG_IN = "__PREFS_BOOLEAN_LOG_IN__";
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server is started before every test so that each login, upload, backup and coin
        // request has somewhere to go.
        server.ReplacementServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Both account properties are cleared so that a provider account set by one test never
        // signs in during another.
        System.clearProperty("google.account");
        System.clearProperty("facebook.account");
    }

    @Test
    public void googleSignInLogsInAtServerAndOpensAccount() {
        // The account is given as "id,full name,email"; the user name stored later is the email's
        // part before the @, here "ann".
        System.setProperty("google.account", "g-100,Ann Lee,ann@example.org");
        SignInActivity activity = signIn(IdRes.btn_google_login);

        waitFor(() -> PreferenceUtils.getBoolean(context, LOG_IN, false));
        UserData stored = UserData.getUserData(context);
        assertEquals(1, stored.userStatus);
        // Google sign-ins are stored with provider type 2 and Facebook ones with 1.
        assertEquals(2, stored.providerType);
        assertEquals("Ann Lee", stored.fullname);
        assertEquals("ann", stored.userName);
        assertNotNull(stored.accessToken);
        assertEquals(AccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookSignInSendsTheFacebookProfile() {
        // Facebook accounts carry two more fields, birthday and gender; "female" is stored as
        // gender 1 and the birthday string is kept as given.
        System.setProperty("facebook.account", "fb-7,Bo Tran,bo@example.org,01/02/1990,female");
        signIn(IdRes.btn_facebook_login);

        waitFor(() -> PreferenceUtils.getBoolean(context, LOG_IN, false));
        UserData stored = UserData.getUserData(context);
        assertEquals(1, stored.providerType);
        assertEquals(1, stored.gender);
        assertEquals("01/02/1990", stored.birthday);
        assertEquals(UserData.getFacebookAvatar("fb-7"), stored.avatarLink);
    }

    @Test
    public void loginRefusedByServerLeavesUserSignedOut() {
        // The server refuses this account, so the flow must end at the login_fail dialog with
        // nothing stored.
        System.setProperty("google.account", "blocked-google-1,Eve,eve@example.org");
        SignInActivity activity = signIn(IdRes.btn_google_login);

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                context.getString(StringRes.login_fail)) != null);
        // With a default of false, this passes whether the flag is false or was never written; the
        // user object must also be absent.
        assertFalse(PreferenceUtils.getBoolean(context, LOG_IN, false));
        assertNull(UserData.getUserData(context));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void profileEditsAreShownAndSaved() {
        logIn("g-200");
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);

        activity.findViewById(IdRes.ln_address_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(IdRes.new_address)).setText("12 River Road");
        click(dialog, context.getString(StringRes.btnOK));

        activity.findViewById(IdRes.ln_gender_content).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(IdRes.rdb_female).performClick();
        click(dialog, context.getString(StringRes.btnOK));

        activity.findViewById(IdRes.ln_birthday_content).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May; the assertion only looks for
        // "1995" and "20" so it does not depend on the date format.
        picker.updateDate(1995, 4, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UserData stored = UserData.getUserData(context);
        assertEquals("12 River Road", stored.location);
        assertEquals(1, stored.gender);
        assertTrue(stored.birthday, stored.birthday.contains("1995") && stored.birthday.contains("20"));
        assertEquals("12 River Road", text(activity, IdRes.tv_address));
        assertEquals(context.getString(StringRes.gender_female), text(activity, IdRes.tv_gender));
        assertEquals(stored.birthday, text(activity, IdRes.tv_birthday));
    }

    @Test
    public void pickedAvatarIsPostedAndItsLinkSaved() throws Exception {
        logIn("g-300");
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        File image = new File(context.getFilesDir(), "face.png");
        // A real image from the app's resources is copied into app storage so that the bytes
        // uploaded can be compared with the bytes downloaded later.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/ic_user.png").toPath());
        Files.write(image.toPath(), png);

        activity.findViewById(IdRes.img_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(IdRes.btn_choose_image).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The link changes only after the server has answered the upload; the check is done on
        // String.valueOf so that a null link reads as "null" instead of throwing.
        waitFor(() -> String.valueOf(UserData.getUserData(context).avatarLink).startsWith(ApiUrl.URL_PREFIX + "/avatar/"));
        try (InputStream in = new URL(UserData.getUserData(context).avatarLink).openStream()) {
            // Downloading from the saved link and comparing every byte shows that the upload was
            // stored unchanged.
            assertTrue(Arrays.equals(png, in.readAllBytes()));
        }
    }

    @Test
    public void signOutBacksUpAndClearsDataAndSignInRestoresIt() {
        System.setProperty("google.account", "g-400,Cam Vo,cam@example.org");
        SignInActivity signIn = signIn(IdRes.btn_google_login);
        waitFor(() -> shadowOf(signIn).getNextStartedActivity() != null);
        // The table is created only after sign-in has finished, so the later restore can only come
        // from the backup taken at sign-out.
        SQLiteDatabase db = context.openOrCreateDatabase("Favorite.db", 0, null);
        db.execSQL("CREATE TABLE fav (word TEXT, star INTEGER)");
        db.execSQL("INSERT INTO fav VALUES ('river', 3)");
        db.close();

        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        account.findViewById(IdRes.tv_sign_out).performClick();
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        // The default of true here means the flag must really be stored as false; a missing flag
        // would fail.
        assertFalse(PreferenceUtils.getBoolean(context, LOG_IN, true));
        assertEquals(2, UserData.getUserData(context).userStatus);
        assertEquals(0, favourites());

        signIn(IdRes.btn_google_login);
        // Signing in again brings the backed-up row back, so the count goes from 0 to 1.
        waitFor(() -> favourites() == 1);
    }

    @Test
    public void failedBackupAsksAndOkSignsOutAnyway() {
        UserData user = logIn("g-500");
        // The changed token is written back to preferences, because AccountActivity reads the
        // stored user and not this object.
        user.accessToken = "expired";
        PreferenceUtils.putObject(context, USER, user);
        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);

        account.findViewById(IdRes.tv_sign_out).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), context.getString(StringRes.backup_data_fail)) != null);
        // While the backup-failure dialog is open, the user is still logged in; only OK signs them
        // out.
        assertTrue(PreferenceUtils.getBoolean(context, LOG_IN, false));
        click(ShadowDialog.getLatestDialog(), context.getString(StringRes.btnOK));

        assertFalse(PreferenceUtils.getBoolean(context, LOG_IN, true));
        assertEquals(SignInActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingAccountReportsCoinsToServer() throws Exception {
        UserData user = logIn("g-600");
        PreferenceUtils.addCoin(context, 20);

        Robolectric.setupActivity(AccountActivity.class);

        // Reported coins are cleared locally once the server accepts them, and the server then
        // reports 120 for this user.
        waitFor(() -> PreferenceUtils.getCoin(context) == 0);
        JSONObject coins = new HttpHelper().getJsonObject(ApiUrl.getUrlGetCoin(user.accessToken));
        assertEquals(120, coins.getJSONObject("data").getInt("coin"));
    }

    /** Opens sign-in from Home's way, taps a provider and lets the stand-in's screen answer. */
    private SignInActivity signIn(int button) {
        // Extra "type_signin" 1 starts the screen in the mode the tests expect.
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class,
                new Intent(context, SignInActivity.class).putExtra("type_signin", 1)).setup().get();
        activity.findViewById(button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The request for a result is also the next started activity, which the assertion
        // confirms.
        assertEquals(request, shadowOf(activity).getNextStartedActivity());
        // Answering the request with RESULT_OK and no data lets the provider account from the
        // system property be used.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A user logged in at the server and stored as SignInActivity stores it. */
    private UserData logIn(String googleId) {
        UserData user = new UserData(googleId, "Dan Ho", googleId + "@example.org", "", 0, 2, null, 0);
        AtomicBoolean done = new AtomicBoolean();
        // The handler runs on the main looper, so its message only arrives while waitFor idles
        // that looper; any message counts as done.
        new User(user).loginElveTraServer(new Handler(Looper.getMainLooper(), msg -> done.getAndSet(true)));
        waitFor(done::get);
        // These two writes copy what a finished sign-in leaves in preferences, so AccountActivity
        // opens as if logged in.
        PreferenceUtils.putBoolean(context, LOG_IN, true);
        PreferenceUtils.putObject(context, USER, user);
        return user;
    }

    private int favourites() {
        // Favorite.db is opened by name and its fav rows counted directly, bypassing the app's own
        // database code.
        SQLiteDatabase db = context.openOrCreateDatabase("Favorite.db", 0, null);
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM fav", null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        db.close();
        return count;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, String label) {
        // Idling after the click runs the dialog's handlers and anything they post before the test
        // reads results.
        find(dialog.getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root that shows the given text. */
    private static View find(View root, String label) {
        // The search is depth-first and returns the first TextView whose text exactly matches the
        // label, or null when no view under root matches; contentEquals compares against the
        // view's CharSequence as it is.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the background requests have answered. */
    private static void waitFor(BooleanSupplier condition) {
        // Unlike ActivityProTest.waitFor, idle() runs only tasks already due without moving the
        // clock, and the 30-second limit is wall-clock time, with 20 ms sleeps so that network
        // threads can answer.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
