/*
 * Checks that SettingActivity saves each choice to AppPrefs or GamePrefs and shows it again on a
 * new instance. The first test drives the list dialogs, the time pickers and the checkbox rows,
 * then reads the stored values back and builds a second screen to compare what it displays. The
 * second test checks the rating and feedback intents, then what finishing the screen does: with an
 * unchanged language it schedules an alarm and starts nothing, and after a language change it
 * starts Home with CLEAR_TOP. pickTime acts on the most recent dialog, so it must follow the click
 * that opened it.
 */
package elvetra.co.hoctienganh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvetra.libs.net.AppPrefs;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Settings: each choice is saved and shown again when the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void choicesAreSavedAndReadBack() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Before any choice, the start time shows the default 07:00.
        assertEquals("07:00", text(screen, R.id.textTimeStart));
        assertEquals("Version 1.0", text(screen, R.id.version));

        screen.findViewById(R.id.timeIndaySetting).performClick();
        // List position 2 is stored as 3 times a day, as the later assertion shows.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        screen.findViewById(R.id.timeStartSetting).performClick();
        pickTime(8, 5);
        // an end before the start is refused
        screen.findViewById(R.id.timeEndSetting).performClick();
        // 08:00 is earlier than the new start of 08:05, so an error dialog appears and the end
        // hour stays at 21.
        pickTime(8, 0);
        assertEquals(context.getString(R.string.error_choose_time),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        screen.findViewById(R.id.dateRemindSetting).performClick();
        // The day dialog is only ready after the main looper has run its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 6 clears entry 6 of the stored week array, while entry 0 stays set.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 6, 6);
        // Each of these rows starts checked, and a click turns it off, as the false values below
        // confirm.
        for (int row : new int[]{R.id.checkMusicBackgroundLayout, R.id.checkSoundLayout, R.id.lnAddRemindAutoGame}) {
            screen.findViewById(row).performClick();
        }
        screen.findViewById(R.id.checkRemindLayout).performClick();
        // Turning the reminder off hides the reminder settings block.
        assertEquals(View.GONE, screen.findViewById(R.id.remindLayout).getVisibility());

        assertEquals(3, AppPrefs.getTimeInDay(context));
        assertEquals(8, AppPrefs.getTimeStartHour(context));
        assertEquals(5, AppPrefs.getTimeStartMinute(context));
        assertEquals(21, AppPrefs.getTimeEndHour(context));
        assertFalse(AppPrefs.getDateRemindInWeek(context)[6]);
        assertTrue(AppPrefs.getDateRemindInWeek(context)[0]);
        assertFalse(GamePrefs.isBackgroundMusicOn(context));
        assertFalse(GamePrefs.isSoundGameOn(context));
        assertFalse(AppPrefs.isAutoAddRemindInGame(context));
        assertFalse(AppPrefs.isNotifyRemind(context));

        // A fresh instance reads only the stored preferences, which proves that each choice was
        // saved.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("3", text(again, R.id.textTimeInDay));
        assertEquals("08:05", text(again, R.id.textTimeStart));
        assertEquals("21:00", text(again, R.id.texttimeEnd));
        // Days are shown by background colour: btnSu has the off colour and btnMo the on colour.
        assertEquals(color(R.color.alarm_off), color(again.findViewById(R.id.btnSu)));
        assertEquals(color(R.color.alarm_on), color(again.findViewById(R.id.btnMo)));
        assertFalse(((CheckBox) again.findViewById(R.id.checkRemind)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkSound)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkAddRemindAutoGame)).isChecked());
    }

    @Test
    public void languageRestartsHomeAndOtherwiseLeavingArmsTheReminder() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();
        screen.findViewById(R.id.fiveStar).performClick();
        // The rating button opens the store page for this package.
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.txt_comment).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail subject carries the version, here " 1.0 - ".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(" 1.0 - "));

        // With the language unchanged, finishing schedules a reminder alarm and starts no screen.
        screen.finish();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
        other.findViewById(R.id.choose_language).performClick();
        // Position 2 of the language list is Spanish, saved as "es".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals("es", AppPrefs.getCodeLanguage(context));
        assertEquals("Español", text(other, R.id.text_language));
        other.finish();
        Intent home = shadowOf(other).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags must equal CLEAR_TOP exactly; any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    private void pickTime(int hour, int minute) {
        // Assumes the latest dialog is the time picker the previous click opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Looks up a colour resource, so it can be compared with a view's background colour.
     */
    private int color(int res) {
        return context.getResources().getColor(res);
    }

    private static int color(View view) {
        // Only works when the background is a ColorDrawable; any other drawable throws on the
        // cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String text(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
