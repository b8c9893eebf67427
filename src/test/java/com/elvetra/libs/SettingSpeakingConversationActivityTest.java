/*
 * Opens the speaking-conversation settings screen with two person names and picks from both choice
 * dialogs. It checks the defaults shown before any pick, the indices saved through AppPrefs and
 * the labels shown afterwards. Difficulty index 0 is shown as "Very hard", while the untouched
 * screen shows "Easy".
 */
package com.elvetra.libs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elvetra.libs.net.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingSpeakingConversationActivityTest {

    @Test
    public void picksPersonAndDifficulty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingSpeakingConversationActivity.class)
                .putExtra("persons", new String[]{"Anna", "Tom"});
        SettingSpeakingConversationActivity activity = Robolectric.buildActivity(
                SettingSpeakingConversationActivity.class, intent).setup().get();
        TextView person = activity.findViewById(IdRes.txt_setting_person);
        TextView difficulty = activity.findViewById(IdRes.txt_setting_difficult);
        assertEquals("Anna", person.getText().toString());
        assertEquals("Easy", difficulty.getText().toString());

        activity.findViewById(IdRes.ln_setting_person).performClick();
        // Item 1 of the person dialog is the second name passed in, "Tom", and that index is what
        // AppPrefs stores.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.findViewById(IdRes.ln_setting_difficult).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Idling the main looper runs the work the dialog clicks posted, so the saved values and
        // labels are in place before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AppPrefs.getSpeakingPerson(activity));
        assertEquals(0, AppPrefs.getSpeakingDifficulty(activity));
        assertEquals("Tom", person.getText().toString());
        assertEquals("Very hard", difficulty.getText().toString());
    }
}
