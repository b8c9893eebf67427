/*
 * Base receiver for reminder alarms. Its own onReceive does nothing, so subclasses handle the
 * broadcast and call the protected helpers. isBootAction separates reboot, clock-change and
 * app-update broadcasts from alarm firings. isDateRemindInWeek and isInTime check the current day
 * and time against the reminder settings in AppPrefs. showAlarm then posts the notification, and
 * below API 26 it also starts playAlarmSound on a separate thread.
 */
package com.elvetra.libs.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.elvetra.libs.ColorRes;
import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.net.AppPrefs;

import java.util.Calendar;

public class AlarmReceiverBase extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiverBase";

    /**
     * Every reminder uses this one channel id on API 26 and later; changing the string makes a new
     * channel instead of renaming the existing one.
     */
    public static final String channel_id = "channel_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * alarmId is both the notification id and the PendingIntent request code, so posting again
     * with the same id replaces the earlier notification and, through FLAG_CANCEL_CURRENT, cancels
     * its old PendingIntent. notifyIntent is changed in place by adding FLAG_ACTIVITY_NEW_TASK. If
     * the notification service is unavailable, the method returns without doing anything.
     */
    protected void showAlarm(final Context context, String title, String content, int alarmId, Intent notifyIntent) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(StringRes.remind);
            // Creating a channel whose id already exists does not replace it, so calling this on
            // every alarm is harmless; IMPORTANCE_HIGH lets the channel itself make the sound.
            NotificationChannel mChannel = new NotificationChannel(channel_id, name, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, channel_id);
        } else {
            builder = new NotificationCompat.Builder(context);
            // Below API 26 there is no channel to make a sound, so the sound or vibration is
            // started here, off the calling thread and separately from the notification.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    playAlarmSound(context);
                }
            }).start();
        }
        NotificationCompat.Builder mBuilder =
                builder
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(DrawableIds.logo_book)
                        .setColor(context.getResources().getColor(ColorRes.notification_bg))
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(content));

        // decodeResource can return null, and in that case the notification simply has no large
        // icon.
        Bitmap bb = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_launcher);
        if (bb != null) {
            mBuilder.setLargeIcon(bb);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notifyIntent);
        PendingIntent notifyPendingIntent =
                stackBuilder.getPendingIntent(alarmId, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(notifyPendingIntent);

        Notification not = mBuilder.build();
        // This assignment replaces every flag the built notification already had, leaving only
        // FLAG_AUTO_CANCEL.
        not.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(alarmId, not);
    }

    /**
     * Matching is by substring, so any action that contains one of the three markers counts, e.g.
     * both android.intent.action.BOOT_COMPLETED and android.intent.action.LOCKED_BOOT_COMPLETED. A
     * null action gives false.
     */
    protected boolean isBootAction(Intent intent) {
        String action = intent.getAction();
        boolean isBoot = false;
        if (action != null) {
            if (action.contains("BOOT_COMPLETED") || action.contains("TIME_SET")
                    || action.contains("MY_PACKAGE_REPLACED")) {
                isBoot = true;
            }
        }
        return isBoot;
    }

    /**
     * AppPrefs indexes the seven day switches Monday 0 through Sunday 6, while Calendar counts
     * from Sunday; the switch maps one to the other, so a Wednesday reads weekMap[2]. The array
     * must have at least seven entries.
     */
    protected boolean isDateRemindInWeek(Context context) {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        boolean[] weekMap = AppPrefs.getDateRemindInWeek(context);
        switch (day) {
            case Calendar.SUNDAY:
                if (weekMap[6]) return true;
                break;
            case Calendar.MONDAY:
                if (weekMap[0]) return true;
                break;
            case Calendar.TUESDAY:
                if (weekMap[1]) return true;
                break;
            case Calendar.WEDNESDAY:
                if (weekMap[2]) return true;
                break;
            case Calendar.THURSDAY:
                if (weekMap[3]) return true;
                break;
            case Calendar.FRIDAY:
                if (weekMap[4]) return true;
                break;
            case Calendar.SATURDAY:
                if (weekMap[5]) return true;
                break;
        }
        return false;
    }

    /**
     * Times are compared as fractional hours, so 9:30 is 9.5 and an end of 22:15 is 22.25. Both
     * ends are inclusive: 22:15 passes and 22:16 does not. When the start is later than the end,
     * no time can meet both tests, so the method returns false.
     */
    protected boolean isInTime(Context context) {
        Calendar c = Calendar.getInstance();
        float curTime = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60f;
        float startTime = AppPrefs.getTimeStartHour(context) + AppPrefs.getTimeStartMinute(context) / 60f;
        float endTime = AppPrefs.getTimeEndHour(context) + AppPrefs.getTimeEndMinute(context) / 60f;
        return startTime <= curTime && curTime <= endTime;
    }

    /**
     * Returns at once from API 26, which matches the branch in showAlarm. In silent mode nothing
     * happens, in vibrate mode the device vibrates for one second, and in normal mode the bundled
     * asset HotStreak.mp3 plays once.
     */
    protected static void playAlarmSound(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return;
        }
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                try {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) v.vibrate(1000);
                } catch (Exception e) {
                    AppLog.logDebug(TAG, e.toString());
                }
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // The player is prepared synchronously below. The prepared listener starts
                // playback, and the player is released only when the completion listener fires.
                final MediaPlayer mp = new MediaPlayer();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer m) {
                        try {
                            m.start();
                        } catch (Exception e) {
                            AppLog.logDebug(TAG, e.toString());
                        }
                    }
                });
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer m) {
                        try {
                            m.release();
                        } catch (Exception e) {
                            AppLog.logDebug(TAG, e.toString());
                        }
                    }
                });
                try {
                    AssetFileDescriptor descriptor = context.getAssets()
                            .openFd("HotStreak.mp3");
                    mp.setDataSource(descriptor.getFileDescriptor(),
                            descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                    mp.prepare();
                } catch (Exception e) {
                    AppLog.logDebug(TAG, e.toString());
                }

            }
        }
    }
}
