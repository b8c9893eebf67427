/*
 * Handles the reminder alarm. It exits unless the day, the time window and the reminder setting
 * all allow a reminder, and then schedules the next reminder. For any non-boot intent it shows a
 * notification for the favorite that follows the last one shown, returning to the first favorite
 * after the last.
 */
package elvetra.co.hoctienganh.receiver;

import android.content.Context;
import android.content.Intent;

import com.elvetra.libs.alarm.AlarmReceiverBase;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.net.AppPrefs;

import elvetra.co.hoctienganh.FavoriteActivity;
import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.settings.AppSettings;

public class AlarmReceiver extends AlarmReceiverBase {
    @Override
    public void onReceive(Context context, Intent intent) {
        //Khoong hien bao thuc trong tuan, ko hien trong khoang tgian cau hinh
        if (!isDateRemindInWeek(context)){
            return;
        }

        if (!isInTime(context)){
            return;
        }

        boolean isRemind = AppSettings.getNotifyRemind(context);
        if (!isRemind) {
            return;
        }
        // Scheduling happens before the boot check, so a boot broadcast only sets up the reminder
        // again and shows nothing.
        AdUtils.scheduleReminder(context, AlarmReceiver.class);

        if (isBootAction(intent)) {
            return;
        }

        int lastPlayed = AppPrefs.getNotifyLastId(context);
        FavoriteDB db = new FavoriteDB(context);
        EntryProPlay entry = db.getNextFavorite(lastPlayed);

        // At the end of the favorites it starts again from -1, the start of the list; with no
        // favorites at all it closes the database and exits.
        if (entry == null) {
            entry = db.getNextFavorite(-1);
            if (entry == null) {
                db.close();
                return;
            }
        }

        db.close();
        // Saving this id makes the next alarm continue with the favorite after this one.
        AppPrefs.setNotifyLastId(context, entry.getAuto_id());
        Intent i = new Intent(context, FavoriteActivity.class);
        i.putExtra("entry_alarm", entry);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        showAlarm(context, entry.getName(), entry.getMean(), entry.getAuto_id(), i);
    }

}
