/*
 * Drives the study reminder under Robolectric, with two favourites stored (cat, then dog) and a
 * reminder window of 00:00 to 23:59. The first test follows the alarm that Home arms into
 * AlarmReceiver, checks that the notifications cycle through the favourites, and checks that a tap
 * opens FavoriteActivity on that entry. The other tests narrow the window or the weekdays so that
 * nothing is posted, and check which day scheduleReminder picks.
 */
package elvetra.co.hoctienganh.receiver;

import static elvetra.co.hoctienganh.FavoriteActivityTest.row;
import static elvetra.co.hoctienganh.FavoriteActivityTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.net.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import elvetra.co.hoctienganh.FavoriteActivity;
import elvetra.co.hoctienganh.HomeActivity;
import elvetra.co.hoctienganh.R;
import elvetra.co.hoctienganh.ReferenceScreensTest;
import elvetra.co.hoctienganh.database.FavoriteDB;

/** Study reminders: the next favourite in a notification, inside the chosen days and hours only. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        FavoriteDB db = new FavoriteDB(context);
        db.addFavoriteEntry(context, word(11, 7, "cat", "con mèo"));
        db.addFavoriteEntry(context, word(12, 7, "dog", "con chó"));
        db.closeDb();
        // A window of 00:00 to 23:59 contains any time the tests run, so a reminder is only held
        // back where a test narrows it.
        AppPrefs.setTimeStartHour(context, 0);
        AppPrefs.setTimeEndHour(context, 23);
        AppPrefs.setTimeEndMinute(context, 59);
    }

    @Test
    public void reminderShowsFavouritesInTurnAndItsTapOpensTheEntry() throws Exception {
        // Home arms the reminder when it opens
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The alarm's PendingIntent is unwrapped to the Intent it would broadcast, and the test
        // then delivers that same Intent by hand.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // Emptying the scheduled alarms lets the assertNotNull below prove that onReceive armed
        // the next reminder itself.
        shadowOf(alarms).getScheduledAlarms().clear();

        new AlarmReceiver().onReceive(context, fired);
        Notification first = notifications.getActiveNotifications()[0].getNotification();
        assertEquals("cat", shadowOf(first).getContentTitle());
        assertEquals("con mèo", shadowOf(first).getContentText());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        new AlarmReceiver().onReceive(context, fired);
        new AlarmReceiver().onReceive(context, fired);
        // cat, dog, then cat again
        assertEquals(2, notifications.getActiveNotifications().length);
        // The last posted id picks out the third notification.
        Notification again = shadowOf(notifications).getNotification(AppPrefs.getNotifyLastId(context));
        assertEquals("cat", shadowOf(again).getContentTitle());

        Intent tap = shadowOf(again.contentIntent).getSavedIntent();
        assertEquals(FavoriteActivity.class.getName(), tap.getComponent().getClassName());
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class, tap).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // The test waits for the adapter to be set, then advances the main looper 500 ms so that
        // delayed highlighting and scrolling have run before the row is read.
        ReferenceScreensTest.waitUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the list is newest first: cat is the second row, highlighted and scrolled to
        TextView cat = row(list, 1).findViewById(R.id.txtTitle);
        assertEquals("2. con mèo", cat.getText().toString());
        assertEquals(context.getResources().getColor(R.color.red_black), cat.getCurrentTextColor());
        // The selected position counts the list's header views, so row 1 is 1 plus their count.
        assertEquals(1 + list.getHeaderViewsCount(), list.getSelectedItemPosition());
    }

    @Test
    public void reminderOutsideTheTimeWindowOrOnAnOffDayShowsNothing() {
        // Start and end are both two hours ahead with end minute 0, so the window cannot contain
        // now. For example, a run at 14:30 gives a window of 16:00 to 16:00, and at 23:xx the % 24
        // wraps it to 01:00.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        AppPrefs.setTimeStartHour(context, (hour + 2) % 24);
        AppPrefs.setTimeEndHour(context, (hour + 2) % 24);
        AppPrefs.setTimeEndMinute(context, 0);
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        assertEquals(0, notifications.getActiveNotifications().length);

        AppPrefs.setTimeStartHour(context, 0);
        AppPrefs.setTimeEndHour(context, 23);
        AppPrefs.setTimeEndMinute(context, 59);
        boolean[] days = AppPrefs.getDateRemindInWeek(context);
        // The days array starts at Monday: DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Monday
        // (2) maps to 0 and Sunday maps to (1+5)%7 = 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        days[today] = false;
        AppPrefs.setDateRemindInWeek(context, days);
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        assertEquals(0, notifications.getActiveNotifications().length);

        // on a reminder day a boot only arms the next reminder
        days[today] = true;
        AppPrefs.setDateRemindInWeek(context, days);
        // On a reminder day inside the window, a boot Intent must still post nothing and only
        // schedule.
        new AlarmReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, notifications.getActiveNotifications().length);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(AppPrefs.getNotifyLastId(context) < 0);
    }

    @Test
    public void theNextReminderFallsOnADayThatHasRemindersOn() {
        boolean[] days = AppPrefs.getDateRemindInWeek(context);
        Calendar day = Calendar.getInstance();
        // today and tomorrow are off
        for (int i = 0; i < 2; i++) {
            // Each pass turns off the weekday of day and moves day forward one, so after two
            // passes day is the day after tomorrow.
            days[(day.get(Calendar.DAY_OF_WEEK) + 5) % 7] = false;
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        AppPrefs.setDateRemindInWeek(context, days);
        AdUtils.scheduleReminder(context, AlarmReceiver.class);

        // With start hour 0, the first allowed reminder falls at that day's midnight. For example,
        // on a Tuesday, with Tuesday and Wednesday off, the alarm must trigger at Thursday
        // 00:00:00.000.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }
}
