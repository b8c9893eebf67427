/*
 * Opens the bundled SQLite text database, found by StorageUtils under the "data" folder, and turns
 * rows of the lesson, phrase and word tables and their *_detail tables into entry objects. The
 * constructor opens one handle, and every read method runs on it and returns an empty list when it
 * is null, so callers create an instance, read, then call closeDatabase. English text passes
 * through cleanText, and the "local" column passes through StringDecoder with the saved count from
 * AppSettings. Each public getter tags its entries with a fixed category id, and speaking plays
 * are filtered against star ratings read from LibDatabase.
 */
package elvetra.co.hoctienganh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvetra.codec.StringDecoder;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.settings.AppSettings;
import elvetra.co.hoctienganh.util.AppUtil;
import elvetra.co.hoctienganh.util.LanguageHelper;

/**
 * Reads lessons, phrases and words with their details from the bundled text
 * database. The database stays open until {@link #closeDatabase()} is called.
 */
public class TextDatabase {

    /**
     * Null when the file was not found, when opening failed, or after closeDatabase; every read
     * method checks it before querying.
     */
    private SQLiteDatabase database = null;

    /**
     * Opens and at once closes a throwaway instance, so it reports whether the file exists and
     * opens without keeping a handle.
     */
    public static boolean isAvailable(Context context) {
        TextDatabase db = new TextDatabase(context);
        boolean avail = db.isDatabaseOpen();
        db.closeDatabase();
        return avail;
    }

    private boolean isDatabaseOpen() {
        return (database != null && database.isOpen());
    }

    /**
     * A failure while closing is only logged; the field is cleared either way, so a second call
     * does nothing and later reads return empty lists.
     */
    public void closeDatabase() {
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                AppLog.reportLog("TextDB", "closeDatabase " + e.toString(), context);
            }
            database = null;
        }
    }

    private Context context;

    public TextDatabase(Context context) {
        this.context = context;
        database = openDatabase();
    }

    public static File getDatabaseFile(Context context) {
        // String literals are interned, so every caller in the process locks the same object while
        // looking up the file.
        synchronized ("TextDB") {
            return StorageUtils.findFile(context, "data",
                                         LanguageHelper.getDatabaseName(context));
        }
    }

    private SQLiteDatabase openDatabase() {
        File fdb = getDatabaseFile(context);
        // When no file is found the field stays null instead of an exception being thrown.
        if (fdb == null) return null;

        SQLiteDatabase db = null;
        try {
            // NO_LOCALIZED_COLLATORS stops SQLite from setting up the locale collator table; any
            // exception is logged and null is returned.
            db = SQLiteDatabase.openDatabase(fdb.getAbsolutePath(), null,
                                             SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            AppLog.reportLog("TextDB", "openDatabase " + e.toString(), context);
        }
        return db;
    }

    public ArrayList<EntryProLesson> getLessons() {
        // A null context yields an empty list without reading.
        if (context == null) return new ArrayList<>();

        ArrayList<EntryProLesson> entries = readLessons("lesson");
        for (int i = 0; i < entries.size(); i++) {
            EntryProLesson entry = entries.get(i);
            entry.setCate_id(0);
            // The hash is of "lesson_" plus the id, e.g. id 5 hashes the text "lesson_5".
            entry.setMd5(AppUtil.md5Hash("lesson_" + entry.getId()));
        }
        return entries;
    }
    public ArrayList<EntryProLesson> getPhrases() {
        ArrayList<EntryProLesson> entries = readLessons("phrase");
        for (int i = 0; i < entries.size(); i++) {
            EntryProLesson entry = entries.get(i);
            entry.setCate_id(2);
        }
        return entries;
    }
    public ArrayList<EntryProLesson> getWords() {
        ArrayList<EntryProLesson> entries = readLessons("word");
        for (int i = 0; i < entries.size(); i++) {
            EntryProLesson entry = entries.get(i);
            entry.setCate_id(3);
        }
        return entries;
    }

    //group: lesson, phrase, word
    private ArrayList<EntryProLesson> readLessons(String table) {
        ArrayList<EntryProLesson> entries = new ArrayList<>();

        String sql = String.format("SELECT * FROM %s order by id asc", table);

        if (database == null) return entries;
        try {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                EntryProLesson entry = new EntryProLesson();
                entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entry.setName(cleanText(cursor.getString(cursor.getColumnIndex("en"))));
                entry.setMean(StringDecoder.decodeString(cursor.getString(cursor.getColumnIndex("local")),
                                                         context, AppSettings.getSavedCount(context)));

                // getColumnIndex returns -1 when a table lacks the column, so these counters are
                // copied only from tables that have them.
                int num_correct_INDEX = cursor.getColumnIndex("num_correct");
                if (num_correct_INDEX >= 0) entry.setNum_correct(cursor.getInt(num_correct_INDEX));

                int percent_INDEX = cursor.getColumnIndex("complete_percent");
                if (percent_INDEX >= 0) entry.setPercent(cursor.getInt(percent_INDEX));

                entries.add(entry);
            }
            cursor.close();
        } catch (Exception e) {
            AppLog.reportLog("TextDB", "getLessonEntries " + e.toString(), context);
        }
        return entries;

    }


    public ArrayList<EntryProPlay> getLessonDetails(int lesson, Context context) {
        ArrayList<EntryProPlay> entries = readPlays("lesson_detail", lesson, context);
        for (EntryProPlay entry : entries) {
            entry.setCate_id(4);
        }
        // With no rows there is no last entry to adjust.
        if(entries.size() < 1) return entries;
        //--------------------------------------------------------------------------------------------------
        //correct offset
        for (int i = 0; i <= entries.size() - 2; i++) {

            EntryProPlay thisPlay = entries.get(i);
            thisPlay.setStartTime(thisPlay.getStartTime() - 300);
            EntryProPlay nextPlay = entries.get(i + 1);
            thisPlay.setEndTime(nextPlay.getStartTime() - 500);

        }

        EntryProPlay lastPlay = entries.get(entries.size() - 1);
        // Integer.MAX_VALUE marks a row with no usable time, so it is left as is and the last
        // entry's end stays at that value too.
        if (lastPlay.getStartTime() != Integer.MAX_VALUE) lastPlay.setStartTime(lastPlay.getStartTime() - 300);
        // Integer division drops partial groups: a 40-character name gives 40 / 15 = 2, so 2000
        // plus 2000 makes 4000.
        int duration = lastPlay.getName().length() / 15 * 1000 + 2000;  // one second per 15 characters, plus two seconds
        lastPlay.setEndTime(lastPlay.getStartTime() == Integer.MAX_VALUE
                            ? Integer.MAX_VALUE : lastPlay.getStartTime() + duration);

        return entries;
    }

    public ArrayList<EntryProPlay> getPhraseDetails(int phrase, Context context) {
        ArrayList<EntryProPlay> entries = readPlays("phrase_detail", phrase, context);
        for (EntryProPlay entry : entries) {
            entry.setCate_id(6);

            // Only the text before the first slash is kept, in both name and meaning.
            stripAlternates(entry);
        }
        return entries;
    }

    public ArrayList<EntryProPlay> getWordDetails(int word, Context context) {
        ArrayList<EntryProPlay> entries = readPlays("word_detail", word, context);
        for (EntryProPlay entry : entries) {
            entry.setCate_id(7);

            stripAlternates(entry);
        }
        return entries;
    }

    //--------------------------------------------------------------------------------------------------
    private void stripAlternates(EntryProPlay entry) {
        // e.g. "go / went" becomes "go".
        if (entry.getName().contains("/")) entry.setName(entry.getName().split("/")[0].trim());
        if (entry.getMean().contains("/")) entry.setMean(entry.getMean().split("/")[0].trim());
    }

    private String cleanText(String text) {
        // The three-mark run is removed first so it does not leave a single "?" behind; e.g. "???
        // hello" becomes " hello" and trims to "hello".
        String cleaned = text.replace("???", "").replace("??", "");

        // Remove leftover leading markers.
        if (cleaned.startsWith("? "))
            cleaned = cleaned.substring(2);
        if (cleaned.startsWith(") "))
            cleaned = cleaned.substring(2);
        if (cleaned.startsWith(". "))
            cleaned = cleaned.substring(2);

        return cleaned.trim();
    }

    //group: lesson_detail, phrase_detail, word_detail
    private ArrayList<EntryProPlay> readPlays(String table, int parent, Context context) {
        ArrayList<EntryProPlay> entries = new ArrayList<>();
        // Locale.ENGLISH keeps the %d parent id in ASCII digits whatever the device locale is.
        String sql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE parent = %d order by id asc", table, parent);

        if (database == null) return entries;
        try {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                EntryProPlay entry = new EntryProPlay();
                entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                // The parent id comes from the query argument, not from the row.
                entry.setLesson_id(parent);
                entry.setName(cleanText(AppUtil.collapseSpaces(cursor.getString(cursor.getColumnIndex("en")))));
                entry.setMean(StringDecoder.decodeString(cursor.getString(cursor.getColumnIndex("local")), context,
                                                         AppSettings.getSavedCount(context)));

                int count_INDEX = cursor.getColumnIndex("num_correct");
                if (count_INDEX >= 0) entry.setNum_correct(cursor.getInt(count_INDEX));

                // Only lesson rows carry speaker and timing columns.
                if (table.equals("lesson_detail")) {
                    entry.setPerson(AppUtil.collapseSpaces(cursor.getString(cursor.getColumnIndex("person"))));

                    int time = StringDecoder.quarterOrMax(cursor.getInt(cursor.getColumnIndex("time")));
                    // Times other than Integer.MAX_VALUE move 100 earlier and never below 0, e.g.
                    // 1200 becomes 1100 and 50 becomes 0; getLessonDetails then shifts them again.
                    if (time != Integer.MAX_VALUE) time = time - 100 < 0 ? 0 : time - 100;
                    entry.setStartTime(time);
                }

                entry.setMp3(cursor.getString(cursor.getColumnIndex("media")));

                entries.add(entry);
            }
            cursor.close();
        } catch (Exception e) {
            AppLog.reportLog("TextDB", "getPlayEntry " + e.toString(), context);
        }
        return entries;
    }

    public ArrayList<EntryProPlay> getSpeakingPlays(int totalCount) {
        ArrayList<EntryProPlay> wordEntries = readSpeakingPlays(7, totalCount);

        // Phrases are added only when words fill less than half the request, and they use the full
        // count as their own limit, so asking for 10 with 3 words found can return up to 13
        // entries.
        if (wordEntries.size() < totalCount / 2) {
            ArrayList<EntryProPlay> phraseEntries = readSpeakingPlays(6, totalCount);
            wordEntries.addAll(phraseEntries);
        }
        return wordEntries;
    }

    //group: phrase_detail, word_detail
    private ArrayList<EntryProPlay> readSpeakingPlays(int type, int limit) {
        ArrayList<EntryProPlay> entries = new ArrayList<>();
        // Any type other than 7 reads phrase rows.
        String table = type == 7 ? "word_detail" : "phrase_detail";
        String sql = String.format("SELECT * FROM %s order by id asc", table);

        if (database == null) return entries;

        // The ratings list comes from a separate LibDatabase that is opened and closed on every
        // call.
        LibDatabase pronounceDb = new LibDatabase(context);
        ArrayList<EntryProWord> speakingEntries = pronounceDb.getWordEntries(false, -1);
        pronounceDb.closeDatabase();

        try {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // The limit counts only kept entries, so mastered rows skipped below do not use it
                // up.
                if (entries.size() >= limit) break;

                EntryProPlay entry = new EntryProPlay();
                entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entry.setName(cleanText(cursor.getString(cursor.getColumnIndex("en"))));
                entry.setMean(StringDecoder.decodeString(cursor.getString(cursor.getColumnIndex("local")), context,
                                                         AppSettings.getSavedCount(context)));
                entry.setCate_id(type);
                entry.setMp3(cursor.getString(cursor.getColumnIndex("media")));

                if (!isMastered(speakingEntries, entry)) entries.add(entry);
            }
            cursor.close();
        } catch (Exception e) {
            AppLog.reportLog("TextDB", "getAllSpeaking " + e.toString(), context);
        }
        return entries;
    }

    private boolean isMastered(ArrayList<EntryProWord> speakingEntries, EntryProPlay playEntry) {
        if (speakingEntries == null || playEntry == null) return false;
        for (EntryProWord chatGroupEntry : speakingEntries) {
            // Only the first entry with exactly the same name decides: a rating of 4 or more
            // excludes the row, and a lower rating is copied onto it.
            if (playEntry.getName().equals(chatGroupEntry.getName())) {
                if (chatGroupEntry.getStar() >= 4) {
                    return true;
                }
                playEntry.setStar(chatGroupEntry.getStar());
                return false;
            }
        }
        return false;
    }

}
