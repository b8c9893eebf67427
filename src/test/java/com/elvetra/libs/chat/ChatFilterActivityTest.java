/*
 * Robolectric tests for ChatFilterActivity. Each test opens the filter at level 7, toggles choices
 * and presses OK, then feeds the result's extras into a new RoomChatActivity, whose Condition
 * shows what the filter handed on. One test leaves BillingHelper.store as found, so a paid toggle
 * leads to an upgrade dialog and then an error dialog. The other test installs a store that owns
 * and sells any sku. Every controller is kept in screens so tearDown can destroy it, and the
 * original store is put back after each test.
 */
package com.elvetra.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ToggleButton;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.chat.entry.Condition;
import com.elvetra.libs.net.AppPrefs;
import com.purchase.BillingHelper;
import com.purchase.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatFilterActivityTest {

    private Context context;
    /**
     * Captures the store in place when the test instance is built (JUnit builds one instance per
     * test); tearDown restores it so a replaced store does not carry into later tests.
     */
    private final BillingHelper.Store unpaid = BillingHelper.store;
    /**
     * Every controller opened, filters and rooms alike, so tearDown can destroy them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Reuses RoomChatActivityTest.signIn to store the user and the chat address before any
        // screen opens.
        server.ReplacementServer.start();
        context = RuntimeEnvironment.getApplication();
        RoomChatActivityTest.signIn(context);
    }

    @After
    public void tearDown() {
        BillingHelper.store = unpaid;
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy in that order.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void unpaidFiltersStayLockedAndTheChoiceReachesTheRoom() {
        ChatFilterActivity filter = openFilter();
        ToggleButton female = filter.findViewById(IdRes.btn_gender_female);
        // Choosing a paid option without a purchase opens an upgrade dialog; confirming it starts
        // a purchase attempt.
        female.performClick();
        AlertDialog upgrade = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the purchase attempt finish and its error dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(refused).getMessage().toString().startsWith("Error purchasing"));
        // The failed purchase leaves the toggle unchecked and nothing recorded as purchased.
        assertFalse(female.isChecked());
        assertFalse(AppPrefs.isPurchased(context));

        Condition condition = roomFrom(filter).getCondition();
        // With nothing chosen, the room gets gender 2, ages 0 to 1000, and the level 7 that
        // openFilter passed as an extra.
        assertEquals(2, condition.getCondition_gender());
        assertEquals(0, condition.getCondition_age_min());
        assertEquals(1000, condition.getCondition_age_max());
        assertEquals(7, condition.getCondition_level());
    }

    @Test
    public void paidFiltersReachTheRoom() {
        // only a test may make the billing stand-in sell
        BillingHelper.store = new BillingHelper.Store() {
            // owned reports a purchase for any sku, so the filter opens as already paid.
            @Override
            public Purchase owned(String sku) {
                return new Purchase(sku, "abc");
            }

            @Override
            public Purchase buy(String sku, String itemType, String payload) {
                return new Purchase(sku, payload);
            }
        };
        ChatFilterActivity filter = openFilter();
        // Opening the filter with an owned purchase records the app as purchased in AppPrefs.
        assertTrue(AppPrefs.isPurchased(context));
        filter.findViewById(IdRes.btn_gender_female).performClick();
        filter.findViewById(IdRes.btn_age_1).performClick();
        // With the purchase owned, the age toggle stays checked, unlike the female toggle in the
        // unpaid test.
        assertTrue(((ToggleButton) filter.findViewById(IdRes.btn_age_1)).isChecked());

        Condition condition = roomFrom(filter).getCondition();
        // Female becomes gender 1, and age_1 becomes ages 0 to 20.
        assertEquals(1, condition.getCondition_gender());
        assertEquals(0, condition.getCondition_age_min());
        assertEquals(20, condition.getCondition_age_max());
    }

    private ChatFilterActivity openFilter() {
        // Level 7 goes in as an extra and is expected back in the room's Condition. setup runs
        // create through resume, and idling then flushes work posted during it.
        ActivityController<ChatFilterActivity> controller = Robolectric.buildActivity(ChatFilterActivity.class,
                new Intent(context, ChatFilterActivity.class).putExtra("level", 7)).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** OK closes the filter; the host starts the room with the filter's result. */
    private RoomChatActivity roomFrom(ChatFilterActivity filter) {
        filter.findViewById(IdRes.btnOK).performClick();
        assertTrue(filter.isFinishing());
        Intent result = shadowOf(filter).getResultIntent();
        // The room is built from the result's extras alone, so anything the filter returns outside
        // its extras does not reach it.
        ActivityController<RoomChatActivity> controller = Robolectric.buildActivity(RoomChatActivity.class,
                new Intent(context, RoomChatActivity.class).putExtras(result)).setup();
        // Tracked alongside the filter so tearDown destroys the room as well.
        screens.add(controller);
        return controller.get();
    }
}
