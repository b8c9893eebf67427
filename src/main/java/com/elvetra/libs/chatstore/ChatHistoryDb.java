/*
 * Stores chat conversations in one SQLite table, one row per conversation with partner, nation and
 * date text plus the conversation as a JSON array string. The constructor opens a writable
 * database once and keeps it in a field that every other method uses. Each method returns an empty
 * or neutral value when that field is null. insertHistory adds rows, getHistoryList reads
 * newest-first summaries, getHistoryDetail turns one row's JSON back into messages, and
 * removeHistory deletes by id. Database errors are reported through AppLog instead of being
 * thrown.
 */
package com.elvetra.libs.chatstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.elvetra.libs.chat.ChatHistoryItem;
import com.elvetra.libs.chat.ChatMessage;
import com.elvetra.libs.common.AppLog;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class ChatHistoryDb extends SQLiteOpenHelper {
    private static final String COL_DATE = "date";
    private static final String COL_PARTNER = "partner";
    private static final String COL_NATION = "nation";
    private static final String COL_CONVERSATION = "conversation";
    private static final String COL_ID = "id";
    private static final String TBL_LOG = "log_tbl";
    private static final int DATABASE_VERSION = 1;

    private static final String DB_NAME = "chat.db";
    private SQLiteDatabase database = null;
    private Context context;

    public ChatHistoryDb(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
        try {
            // If opening fails the field stays null; onCreate below then returns at once and the
            // other methods return their empty results.
            database = getWritableDatabase();
        } catch (Exception e) {
            AppLog.reportLog("ChatDB", "ChatDB\n" + e.toString(), context);
        }
        // Running onCreate again on an existing database does nothing, because the statement uses
        // CREATE TABLE IF NOT EXISTS.
        onCreate(database);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        if (db == null) {
            return;
        }

        // AUTOINCREMENT ids only grow, so a higher id means a later insert; getHistoryList depends
        // on this for its ordering.
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TBL_LOG + "(" + COL_ID
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, " + COL_PARTNER
                + " TEXT, " + COL_NATION + " TEXT, " + COL_DATE + " TEXT, "
                + COL_CONVERSATION + " TEXT);";

        try {
            db.execSQL(TABLE_CREATE);
        } catch (Exception e) {
            AppLog.reportLog("ChatDB", "onCreate\n" + e.toString(), context);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, or -1 when the database is unavailable, the insert throws, or
     * SQLiteDatabase.insert itself reports failure with -1.
     */
    public long insertHistory(String partner, String nation, String time, String conversation) {
        if (database == null) {
            return -1;
        }
        ContentValues dat = new ContentValues();
        dat.put(COL_PARTNER, partner);
        dat.put(COL_NATION, nation);
        dat.put(COL_DATE, time);
        dat.put(COL_CONVERSATION, conversation);
        long ret = -1;
        try {
            ret = database.insert(TBL_LOG, null, dat);
        } catch (Exception e) {
            AppLog.reportLog("ChatDB", "insertHistory\n"
                    + e.toString(), context);
        }
        return ret;
    }


    public ArrayList<ChatHistoryItem> getHistoryList() {

        ArrayList<ChatHistoryItem> items = new ArrayList<>();
        if (database == null) {
            return items;
        }

        Cursor c = null;

        // Descending id puts the newest conversation first: rows with ids 1, 2 and 3 come back as
        // 3, 2, 1.
        String selQ = "select * from " + TBL_LOG + " order by id DESC";

        try {
            c = database.rawQuery(selQ, null);
            if (c != null && c.moveToFirst()) {
                do {
                    int cid = c.getInt(c.getColumnIndex(COL_ID));
                    String date = c.getString(c.getColumnIndex(COL_DATE));
                    String partner = c.getString(c.getColumnIndex(COL_PARTNER));
                    String nation = c.getString(c.getColumnIndex(COL_NATION));
                    c.getString(c.getColumnIndex(COL_CONVERSATION));
                    ChatHistoryItem list = new ChatHistoryItem(cid, partner, date, nation);
                    items.add(list);

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            AppLog.reportLog("ChatDB", "getHistoryList\n" + e.toString(), context);
        }

        // This runs after the try block, so the cursor is closed even when reading a row threw.
        if (c != null && !c.isClosed()) {
            c.close();
        }

        return items;
    }

    /**
     * Returns an empty list when no row has this id or its conversation is null. Each JSON array
     * element is turned back into a string and mapped onto ChatMessage by Gson. A parse error
     * partway through keeps what was already added: if the third element fails, the list holds two
     * messages.
     */
    public ArrayList<ChatMessage> getHistoryDetail(int id) {
        ArrayList<ChatMessage> items = new ArrayList<>();
        if (database == null) {
            return items;
        }

        Cursor c = null;
        String selQ = "select * from " + TBL_LOG + " where " +
                COL_ID + " = " + id;
        try {
            c = database.rawQuery(selQ, null);
        } catch (Exception e) {
            AppLog.reportLog("ChatDB", "getHistoryDetail\n" + e.toString(), context);
        }
        String chatData = null;
        if (c != null && c.moveToFirst()) {
            chatData = c.getString(c.getColumnIndex(COL_CONVERSATION));
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (chatData == null) {
            return items;
        }

        Gson gson = new Gson();
        try {
            JSONArray jsonArray = new JSONArray(chatData);
            for (int i = 0; i < jsonArray.length(); i++) {
                items.add(gson.fromJson(jsonArray.get(i).toString(), ChatMessage.class));
            }
        } catch (Exception ex) {
            AppLog.reportLog("ChatDB", "getHistoryDetail\n" + ex.toString(), context);
        }
        return items;
    }

    /**
     * Returns the number of rows deleted. That is 0 when the database or item is null, the id
     * matches nothing, or delete throws, and at most 1 otherwise because id is the primary key.
     */
    public long removeHistory(ChatHistoryItem item) {
        if (database == null) {
            return 0;
        }
        if (item == null) {
            return 0;
        }
        // Locale.ENGLISH keeps the number in ASCII digits whatever the device locale is, giving
        // for example "id=42".
        String condition = String.format(Locale.ENGLISH, "%s=%d", COL_ID, item.getId());
        long ret = 0;
        try {
            ret = database.delete(TBL_LOG, condition, null);
        } catch (Exception ex) {
            AppLog.reportLog("ChatDB", "removeHistory\n" + ex.toString(), context);
        }
        return ret;
    }
}
