/*
 * Stores a learner's progress in a local SQLite database holding category, lesson, word,
 * favourite-word and note tables, of which the methods here write and read the lesson and word
 * tables and update category totals. The constructor opens one writable connection kept in db, and
 * the read and write methods return early (with -1, 0 or an empty list) once it is null, which
 * happens after closeDatabase or when opening failed. Each write replaces a row by deleting its
 * key and inserting a fresh one stamped with the current time, and updateCateProgress rolls the
 * lesson rows of one category up into cate_tbl. The two sync methods read stored rows back and
 * copy their scores onto caller lists, matching words by name and lessons by id.
 */
package com.elvetra.libs.chatstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.GameWordEntry;

import java.util.ArrayList;
import java.util.Locale;

/**
 * An SQLiteOpenHelper for the file LibDB.db at schema version 2; the getWritableDatabase call in
 * the constructor makes the helper run onCreate for a new file or onUpgrade for an older one
 * before any method here touches the tables.
 */
public class LibDatabase extends SQLiteOpenHelper {

    /**
     * The single connection shared by every method; it stays null if opening failed and is set
     * back to null by closeDatabase, after which no query is run.
     */
    private SQLiteDatabase db = null;
    /**
     * Kept only so that errors can be passed to AppLog.reportLog.
     */
    private Context context= null;

    /**
     * Only these two table names are held in fields; cate_tbl and the other tables are named
     * literally in the SQL.
     */
    private final String LESSON_TBL = "lesson_tbl";
    private final String WORD_TBL = "word_tbl";

    public LibDatabase(Context context) {
        // Version 2 means that a file created at version 1 reaches onUpgrade with oldVersion 1.
        super(context, "LibDB.db", null, 2);
        this.context = context;
        //open db
        try {
            // If opening throws, db keeps its null value and the error is only logged, so the
            // object is still built.
            db = this.getWritableDatabase();
        }catch (Exception e){
            AppLog.reportLog("LibDB", "LibDB getWritableDatabase\n" + e.toString(), context);
        }
        try{
            // Write-ahead logging lets reads run while a write is in progress; when db is null
            // this call throws and the second catch just logs it.
            db.enableWriteAheadLogging();
        }catch (Exception e){
            AppLog.reportLog("LibDB", "LibDB enableWriteAheadLogging\n" + e.toString(), context);
        }
    }//end constructor

    public void closeDatabase(){
        // A string literal is interned, so every instance and every method that locks on "LibDB"
        // shares the same monitor, and closing cannot interleave with the synchronized writes.
        synchronized ("LibDB") {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                AppLog.reportLog("LibDB", "closeDatabase\n" + e.toString(), context);
            }

            // Cleared even when close threw, so later calls take their early-return path; nothing
            // in this class opens the connection again.
            db = null;
        }
    }

    /**
     * Runs only for a new file and builds all five tables, including the type, example and
     * example_local columns that onUpgrade adds to version 1 files.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if(sqLiteDatabase == null){
            return;
        }

        //cate tbl
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cate_tbl(time_stamp INTEGER,id INTEGER PRIMARY KEY, " +
                "name TEXT, local TEXT, num_correct INTEGER DEFAULT 0, star INTEGER DEFAULT 0, percent INTEGER DEFAULT 0, url TEXT, other INTEGER);");
        //lesson tbl
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS lesson_tbl(time_stamp INTEGER,id INTEGER, cate_id INTEGER, " +
                "name TEXT, local TEXT, num_correct INTEGER DEFAULT 0, " +
                "star INTEGER DEFAULT 0, percent_game INTEGER DEFAULT 0, percent_speaking INTEGER DEFAULT 0, percent INTEGER DEFAULT 0, mp3 TEXT, image TEXT, lesson_type INTEGER, other INTEGER, " +
                "PRIMARY KEY(id,cate_id) );");
        //word tbl
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS word_tbl(time_stamp INTEGER,lesson_id INTEGER, cate_id INTEGER, " +
                "name TEXT, local TEXT, pro TEXT, num_correct INTEGER DEFAULT 0, star INTEGER DEFAULT 0, " +
                "mp3 TEXT, image TEXT, word_type INTEGER, other INTEGER, " +
                "PRIMARY KEY(name,lesson_id,cate_id) );");
        //favorite word
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS fav_word_tbl(time_stamp INTEGER,lesson_id INTEGER, cate_id INTEGER, " +
                "name TEXT, local TEXT, pro TEXT, type TEXT, " +
                "example TEXT, example_local TEXT, " +
                "mp3 TEXT, image TEXT, fav_type INTEGER, other INTEGER, " +
                "PRIMARY KEY(name) );");

        //note tbl
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS note_tbl(time_stamp INTEGER,lesson_id INTEGER, cate_id INTEGER, " +
                "name TEXT, note TEXT, note_type INTEGER, " +
                "other INTEGER, " +
                "PRIMARY KEY(name) );");
    }

    /**
     * Only the step from version 1 is handled; the three ALTER statements run in order, so if one
     * fails the rest are skipped and the error is only logged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if(sqLiteDatabase == null){
            return;
        }

        if(oldVersion==1){
            try {
                sqLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN type TEXT", "fav_word_tbl"));
                sqLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN example TEXT", "fav_word_tbl"));
                sqLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD COLUMN example_local TEXT", "fav_word_tbl"));
            }catch (Exception e){
                AppLog.reportLog("LibDB", "onUpgrade\n" + e.toString(), context);
            }
        }
    }

    /**
     * The millisecond clock, so rows sort by the time they were saved.
     */
    private long currentTimestamp(){
        return System.currentTimeMillis();
    }

    /**
     * Uses isShare false, so a lesson with no progress in any of its three percent fields is not
     * stored.
     */
    public long addLessonEntry(EntryProLesson entry){
        return addLessonEntry(entry, false);
    }

    /**
     * Returns 0 for a null entry, a negative id or a lesson without progress, -1 when there is no
     * connection, and otherwise the row id from insert, which the platform reports as -1 when the
     * insert fails.
     */
    public long addLessonEntry(EntryProLesson entry, boolean isShare){
        if(entry == null || entry.getId()<0){
            return 0;
        }

        if(db == null){
            return -1;
        }

        // Example: percent 0, percent_game 0 and percent_speaking 0 return 0 without writing,
        // while percent_game 20 alone is enough to store the row.
        if(!isShare) {
            if (entry.getPercent() <= 0 && entry.getPercent_game() <= 0 && entry.getPercent_speaking() <= 0) {
                return 0;
            }
        }

        // Columns left out here, such as local, image and lesson_type, become NULL in the stored
        // row because a replacement is a new insert, not an update of the old row.
        ContentValues row = new ContentValues();
        row.put("time_stamp", currentTimestamp());
        row.put("id", entry.getId());
        row.put("cate_id", entry.getCate_id());
        row.put("name", entry.getName());
        row.put("num_correct", entry.getNum_correct());
        row.put("star", entry.getStar());
        row.put("percent_game", entry.getPercent_game());
        row.put("percent_speaking", entry.getPercent_speaking());
        row.put("percent", entry.getPercent());
        row.put("mp3", entry.getMp3());

        long oldChatId = -1;

        synchronized ("LibDB") {
            try {
                String where = "cate_id=? AND id=?";
                String arg[] = {entry.getCate_id() + "", entry.getId() + ""};
                // With isShare the old row is kept, so an insert for an (id, cate_id) pair that
                // already exists breaks the primary key, insert returns -1 and the stored row
                // stays as it was.
                if(!isShare) {
                    oldChatId = db.delete(LESSON_TBL, where, arg);
                }
                // The delete count stored just before is overwritten here, so the caller only ever
                // sees the insert result.
                oldChatId = db.insert(LESSON_TBL, null, row);
            } catch (Exception e) {
                AppLog.reportLog("LibDB", "addLessonEntry\n" + e.toString(), context);
            }
        }//end synchronized

        //return status
        return oldChatId;
    }

    /**
     * Recomputes the totals of one category from its lesson rows and writes them into the matching
     * cate_tbl row.
     */
    public void updateCateProgress(int cate_id){
        if(db == null || cate_id<0){
            return;
        }

        // Example: two lessons in category 3 with stars 2 and 3 and percent 40 and 80 give
        // sum_star 5 and sum_percent 60; cate_id is an int, so putting it straight into the SQL
        // text cannot change the query.
        String query = String.format(Locale.ENGLISH,
                "SELECT cate_id, SUM(num_correct) as sum_correct, SUM(star) as sum_star, AVG(percent) as sum_percent " +
                        " FROM %s " +
                        " WHERE cate_id = %d " +
                        " GROUP BY cate_id ", LESSON_TBL, cate_id);

        synchronized ("LibDB") {
            try {
                Cursor cursor = db.rawQuery(query, null);

                if(cursor.moveToNext()){
                    int sum_correct = cursor.getInt(cursor.getColumnIndex("sum_correct"));
                    int sum_star = cursor.getInt(cursor.getColumnIndex("sum_star"));
                    // Despite its alias this column holds AVG(percent), the mean across the
                    // category's lessons, read back as an int.
                    int sum_percent = cursor.getInt(cursor.getColumnIndex("sum_percent"));

                    // Caps the stored percentage at 100 even if the average of the lesson values
                    // is higher.
                    if(sum_percent>100){
                        sum_percent = 100;
                    }

                    // Writes nothing when every total is zero; update only changes an existing
                    // cate_tbl row with this id and never inserts one.
                    if(sum_percent>0||sum_correct>0||sum_star>0){
                        ContentValues cv = new ContentValues();
                        cv.put("num_correct", sum_correct);
                        cv.put("star", sum_star);
                        cv.put("percent", sum_percent);

                        try {
                            db.update("cate_tbl", cv, "id = " + cate_id, null);
                        }catch (Exception e) {
                            AppLog.reportLog("LibDB", "updateCateProgress update\n" + e.toString(), context);
                        }
                    }//end if
                }//end if

                cursor.close();
            } catch (Exception e) {
                AppLog.reportLog("LibDB", "updateCateProgress\n" + e.toString(), context);
            }
        }//end synchronized
    }

    /**
     * Returns 0 for a null entry or a word with neither correct answers nor stars, -1 without a
     * connection, and otherwise the row id from insert.
     */
    public long addWordEntry(GameWordEntry entry){

        if(entry == null){
            return 0;
        }

        if(db == null){
            return -1;
        }

        if(entry.getNum_correct()<=0&&entry.getStar()<=0){
            return 0;
        }

        ContentValues row = new ContentValues();
        row.put("time_stamp",currentTimestamp());

        row.put("cate_id",entry.getCate_id());
        row.put("lesson_id",entry.getLesson_id());
        row.put("name",entry.getName());
        row.put("local",entry.getMean());
        row.put("pro", entry.getPro());
        row.put("num_correct",entry.getNum_correct());
        row.put("star",entry.getStar());
        row.put("mp3",entry.getMp3());

        long oldChatId = -1;

        synchronized ("LibDB") {
            try {

                // These three columns are the table's primary key, so the delete removes at most
                // the one row this insert replaces.
                String where = "cate_id=? AND lesson_id=? AND name=?";
                String args[] = {entry.getCate_id()+"", entry.getLesson_id()+"", entry.getName()};
                oldChatId = db.delete(WORD_TBL, where, args);
                oldChatId = db.insert(WORD_TBL, null, row);
            } catch (Exception e) {
                AppLog.reportLog("LibDB", "addGameSpeakEntry\n" + e.toString(), context);
            }
        }//end synchronized

        //return status
        return oldChatId;
    }

    /**
     * Stores a list of words one at a time; each element must be a GameWordEntry, and each delete
     * and insert pair has its own try, so a failing word is logged and the loop goes on.
     */
    public void addWordEntries(ArrayList<?> array_entries){
        if(array_entries == null){
            return;
        }

        if(db == null){
            return;
        }

        for (Object obj : array_entries){
            GameWordEntry entry = (GameWordEntry)obj;

            if(entry.getNum_correct()<=0&&entry.getStar()<=0){
                continue;
            }

            ContentValues row = new ContentValues();
            row.put("time_stamp",currentTimestamp());

            row.put("cate_id",entry.getCate_id());
            row.put("lesson_id",entry.getLesson_id());
            row.put("name",entry.getName());
            row.put("local",entry.getMean());
            row.put("pro", entry.getPro());
            row.put("num_correct",entry.getNum_correct());
            row.put("star",entry.getStar());
            row.put("mp3",entry.getMp3());

            try {

                String where = "cate_id=? AND lesson_id=? AND name=?";
                String args[] = {entry.getCate_id()+"", entry.getLesson_id()+"", entry.getName()};
                db.delete(WORD_TBL, where, args);
                db.insert(WORD_TBL, null, row);
            } catch (Exception e) {
                AppLog.reportLog("LibDB", "addGameSpeakEntry\n" + e.toString(), context);
            }
        }//end for
    }

    /**
     * Overwrites star and num_correct on each caller entry with the stored values for the same
     * word, so the list shows saved progress.
     */
    public void syncWordProgress(ArrayList<?> src_entries, int lesson_id){
        if(src_entries == null || src_entries.size() == 0){
            return;
        }

        for (Object obj : src_entries){
            GameWordEntry entry = (GameWordEntry)obj;
            // Zeroed first so that words with no stored row end up at 0 rather than keeping what
            // the caller passed in.
            entry.setStar(0);
            entry.setNum_correct(0);
        }

        // A negative lesson_id reads words from every lesson, and the match below then ignores
        // which lesson a row came from.
        ArrayList<EntryProWord> out_entries = getWordEntries(false, lesson_id);
        //check
        for (Object obj : src_entries){
            GameWordEntry entry = (GameWordEntry)obj;
            for (Object obj2 : out_entries){
                EntryProWord entry2 = (EntryProWord)obj2;
                // The first stored row with an equal name wins; stored names are never null or
                // empty, as getWordEntries drops such rows, so a source entry with a null name
                // just finds no match.
                if(entry2.getName().equals(entry.getName())){
                    entry.setStar(entry2.getStar());
                    entry.setNum_correct(entry2.getNum_correct());
                    break;
                }
            }
        }

    }

    //read
    public ArrayList<EntryProLesson> getLessonEntries(boolean isDes, int cate_id){
        // Builds lessons from lesson_tbl ordered by time_stamp, newest first when isDes is true,
        // and always returns a list, empty when there is no connection, no rows or an error.
        ArrayList<EntryProLesson> entries = new ArrayList<>();

        if(db == null){
            return entries;
        }

        try {
            String order;
            if(isDes){
                order = "DESC";
            }else {
                order = "ASC";
            }

            Cursor cursor;
            // Any cate_id of zero or more filters to that category, and a negative one lists every
            // category.
            if(cate_id>=0){
                cursor = db.rawQuery("select * from "+LESSON_TBL+" WHERE cate_id="+cate_id+" order by time_stamp " + order, null);
            }else {
                cursor = db.rawQuery("select * from "+LESSON_TBL+" order by time_stamp " + order, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    EntryProLesson lesson = new EntryProLesson();
                    // getColumnIndex returns -1 for a missing column, so each field is only set
                    // when its column exists in the result.
                    int index = cursor.getColumnIndex("id");
                    if (index >= 0) {
                        lesson.setId(cursor.getInt(index));
                    }
                    index = cursor.getColumnIndex("cate_id");
                    if (index >= 0) {
                        lesson.setCate_id(cursor.getInt(index));
                    }
                    index = cursor.getColumnIndex("name");
                    if (index >= 0) {
                        lesson.setName(cursor.getString(index));
                    }
                    index = cursor.getColumnIndex("local");
                    if (index >= 0) {
                        // The local column feeds the lesson's mean field.
                        lesson.setMean(cursor.getString(index));
                    }
                    index = cursor.getColumnIndex("mp3");
                    if (index >= 0) {
                        lesson.setMp3(cursor.getString(index));
                    }
                    index = cursor.getColumnIndex("star");
                    if (index >= 0) {
                        lesson.setStar(cursor.getInt(index));
                    }
                    index = cursor.getColumnIndex("num_correct");
                    if (index >= 0) {
                        lesson.setNum_correct(cursor.getInt(index));
                    }
                    index = cursor.getColumnIndex("percent");
                    if (index >= 0) {
                        lesson.setPercent(cursor.getInt(index));
                    }
                    index = cursor.getColumnIndex("percent_game");
                    if (index >= 0) {
                        lesson.setPercent_game(cursor.getInt(index));
                    }
                    index = cursor.getColumnIndex("percent_speaking");
                    if (index >= 0) {
                        lesson.setPercent_speaking(cursor.getInt(index));
                    }

                    // Rows with an empty or NULL name are dropped.
                    if(lesson.getName() != null && !lesson.getName().equals("")) {
                        entries.add(lesson);
                    }
                } while (cursor.moveToNext());
            }//end if

            // release cursor
            cursor.close();
        } catch (Exception e) {
            AppLog.reportLog("LibDB", "getAllLessonEntry\n" + e.toString(), context);
        }

        return entries;
    }

    /**
     * Builds words from word_tbl in the same way as getLessonEntries, with the same ordering,
     * empty-result and error rules.
     */
    public ArrayList<EntryProWord> getWordEntries(boolean isDes, int lesson_id){
        ArrayList<EntryProWord> entries = new ArrayList<>();

        if(db == null){
            return entries;
        }

        try {
            String order;
            if(isDes){
                order = "DESC";
            }else {
                order = "ASC";
            }

            Cursor cursor;
            if(lesson_id>=0){
                // Filters on lesson_id only, so words from different categories that share a
                // lesson id come back together.
                cursor = db.rawQuery("select * from "+WORD_TBL+" WHERE lesson_id="+lesson_id+" order by time_stamp " + order, null);
            }else {
                cursor = db.rawQuery("select * from "+WORD_TBL+" order by time_stamp " + order, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    EntryProWord word = new EntryProWord();

                    int index = cursor.getColumnIndex("lesson_id");
                    if (index >= 0) {
                        word.setLesson_id(cursor.getInt(index));
                    }

                    index = cursor.getColumnIndex("cate_id");
                    if (index >= 0) {
                        word.setCate_id(cursor.getInt(index));
                    }

                    index = cursor.getColumnIndex("name");
                    if (index >= 0) {
                        word.setName(cursor.getString(index));
                    }

                    index = cursor.getColumnIndex("local");
                    if (index >= 0) {
                        word.setMean(cursor.getString(index));
                    }

                    index = cursor.getColumnIndex("pro");
                    if (index >= 0) {
                        word.setPro(cursor.getString(index));
                    }

                    index = cursor.getColumnIndex("mp3");
                    if (index >= 0) {
                        word.setMp3(cursor.getString(index));
                    }

                    index = cursor.getColumnIndex("star");
                    if (index >= 0) {
                        word.setStar(cursor.getInt(index));
                    }
                    index = cursor.getColumnIndex("num_correct");
                    if (index >= 0) {
                        word.setNum_correct(cursor.getInt(index));
                    }

                    // As with lessons, rows with a NULL or empty name are left out of the list.
                    if(word.getName() != null && !word.getName().equals("")) {
                        entries.add(word);
                    }

                } while (cursor.moveToNext());
            }//end if

            // release cursor
            cursor.close();
        } catch (Exception e) {
            AppLog.reportLog("LibDB", "getAllGameSpeakEntry\n" + e.toString(), context);
        }

        return entries;
    }

    /**
     * Copies stored lesson progress onto the caller's list, matching on lesson id within the given
     * category, or across all categories when cate_id is negative.
     */
    public void syncLessonProgress(ArrayList<?> src_entries, int cate_id){
        if(src_entries == null || src_entries.size() == 0){
            return;
        }

        ArrayList<EntryProLesson> out_entries = getLessonEntries(false, cate_id);

        //check
        for (Object obj : src_entries){
            // Only the three percent fields are reset, so num_correct and star keep the caller's
            // values unless a stored row matches.
            EntryProLesson entry = (EntryProLesson)obj;
            entry.setPercent(0);
            entry.setPercent_speaking(0);
            entry.setPercent_game(0);
        }

        for (Object obj : src_entries){
            EntryProLesson entry = (EntryProLesson)obj;
            for (EntryProLesson entry2 : out_entries){
                // Matching uses id alone although the table key is (id, cate_id), so with a
                // negative cate_id the earliest stored lesson with that id in any category is
                // used.
                if(entry2.getId()==entry.getId()){
                    entry.setNum_correct(entry2.getNum_correct());
                    entry.setStar(entry2.getStar());
                    entry.setPercent(entry2.getPercent());
                    entry.setPercent_speaking(entry2.getPercent_speaking());
                    entry.setPercent_game(entry2.getPercent_game());
                    break;
                }
            }
        }
    }


}//end class
