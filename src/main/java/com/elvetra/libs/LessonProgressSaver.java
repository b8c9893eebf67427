/*
 * Turns a finished round of game entries into lesson progress by deriving game, speaking and
 * overall percents, then saves the lesson and refreshes its category progress on a background
 * thread.
 */
package com.elvetra.libs;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dordalia.BaseRecogActivity;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.libs.net.AppPrefs;

import java.util.ArrayList;

public class LessonProgressSaver {
    public static void saveLessonProgress(final ArrayList<?> entries,
                                          final EntryProLesson lesson, final Context context, int mode_star) {
        // Missing or empty input saves nothing; an empty list would otherwise make the averages
        // below NaN.
        if (context == null || entries == null || entries.size() == 0 || lesson == null)
            return;
        // The entries go out under the add_favorite action only when the preference is on and the
        // context is not a BaseRecogActivity.
        if (AppPrefs.isAutoAddRemindInGame(context) && !(context instanceof BaseRecogActivity)) {
            // auto add remind
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("add_favorite");
                    intent.putExtra("entries", entries);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }).start();
        }
        int sumCorrect = 0, sumStar = 0;
        // Every element must be a GameWordEntry, or this loop throws ClassCastException.
        for (GameWordEntry entry : (ArrayList<GameWordEntry>) entries) {
            sumCorrect += entry.getNum_correct();
            sumStar += entry.getStar();
        }
        // Scaled as if each entry can reach 3 correct answers and 5 stars; for example, 4 entries
        // with 6 correct give 6 / 12 * 100 = 50.
        double p_g = sumCorrect / (entries.size() * 3f) * 100f;
        double p_s = sumStar / (entries.size() * 5f) * 100f;
        // Mode 1 recomputes only the game percent and keeps the stored speaking one; any other
        // mode does the reverse.
        if (mode_star == 1) {
            p_s = lesson.getPercent_speaking();
        } else {
            p_g = lesson.getPercent_game();
        }
        double p = computeOverallPercent(context, p_g, p_s);
        lesson.setPercent_game((int) p_g);
        lesson.setPercent_speaking((int) p_s);
        lesson.setPercent((int) p);
        lesson.setStar(sumStar);
        lesson.setNum_correct(sumCorrect);
        final LibDatabase store = new LibDatabase(context);
        store.addLessonEntry(lesson);
        new Thread(new Runnable() {
            @Override
            public void run() {
                store.updateCateProgress(lesson.getCate_id());
                store.closeDatabase();
            }
        }).start();
    }

    private static double computeOverallPercent(Context context, double p_game, double p_speaking) {
        double p;

        // Some apps count only the speaking progress; others weight speaking twice as much as the game
        if (context.getPackageName().contains("phatamtienganh")) {
            p = p_speaking;
        } else {
            // For example, game 60 and speaking 90 give (60 + 180) / 3 = 80.
            p = (p_game + 2f * p_speaking) / 3f;
        }
        return p;
    }
}
