/*
 * Copies whole SQLite databases to JSON and back by reading each database's schema from
 * sqlite_master. getData builds {dbName: {version, tables: {table: {sql, rows}}}}, and restore
 * takes exactly that shape. clearAll empties the tables but keeps their schema. All three work
 * only on the names given to the constructor, resolved through the app's database directory.
 * getData and clearAll open only databases that already exist, while restore creates any that are
 * missing.
 */
package com.elvetra.libs.entry_account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvetra.libs.common.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * Backs up, restores and clears the user's own databases (progress, favourites, speaking
 * scores) as JSON: per database its version and, per table, its CREATE statement and rows.
 */
public class BaseBackupController {
    private final Context context;
    private final String[] databaseNames;

    public BaseBackupController(Context context, String... databaseNames) {
        // Keeps the application context, so a controller built from an Activity does not hold on
        // to it. The context is used only to resolve database paths.
        this.context = context.getApplicationContext();
        this.databaseNames = databaseNames;
    }

    /**
     * All rows of the user's databases that exist on this device.
     */
    public JSONObject getData() throws Exception {
        JSONObject data = new JSONObject();
        for (String name : databaseNames) {
            // A database that does not exist on this device is skipped instead of created, so its
            // name is simply absent from the backup.
            SQLiteDatabase db = openExisting(name);
            if (db == null) {
                continue;
            }
            try {
                JSONObject tables = new JSONObject();
                // sqlite_master gives each table's CREATE statement. restore runs that statement
                // to rebuild a table that is missing on the target device.
                Cursor c = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'table'", null);
                while (c.moveToNext()) {
                    String table = c.getString(0);
                    if (isUserTable(table)) {
                        tables.put(table, new JSONObject().put("sql", c.getString(1)).put("rows", readRows(db, table)));
                    }
                }
                c.close();
                // The version is stored next to the tables so that restore can stamp a freshly
                // created database with it.
                data.put(name, new JSONObject().put("version", db.getVersion()).put("tables", tables));
            } finally {
                db.close();
            }
        }
        return data;
    }

    /**
     * Replaces the rows of each backed-up table; a database or table that is missing here is made
     * from the backup's schema first.
     */
    public void restore(JSONObject data) {
        for (String name : databaseNames) {
            // Databases without an entry in the backup are left untouched.
            JSONObject backup = data.optJSONObject(name);
            if (backup == null) {
                continue;
            }
            File file = context.getDatabasePath(name);
            // The databases directory may not exist yet on a fresh install, and the database
            // cannot be created until it does.
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            try {
                // One transaction per database: any failure rolls back every table of that
                // database, while databases restored earlier in the loop stay committed.
                db.beginTransaction();
                JSONObject tables = backup.optJSONObject("tables");
                Iterator<String> keys = tables.keys();
                while (keys.hasNext()) {
                    String table = keys.next();
                    JSONObject t = tables.getJSONObject(table);
                    Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                            new String[]{table});
                    boolean exists = c.moveToFirst();
                    c.close();
                    // Only missing tables are created; an existing table keeps its current schema.
                    // A backed-up column unknown here makes insertOrThrow throw, which rolls back
                    // the whole database.
                    if (!exists) {
                        db.execSQL(t.getString("sql"));
                    }
                    // Clearing the table first makes restore replace the rows, not merge them.
                    // Re-inserting rows that are already present would otherwise hit their primary
                    // keys.
                    db.delete(table, null, null);
                    JSONArray rows = t.getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        db.insertOrThrow(table, null, toValues(rows.getJSONObject(i)));
                    }
                }
                // Only a database whose version is still 0 takes the backup's version, so an
                // existing database keeps its own.
                if (db.getVersion() == 0) {
                    db.setVersion(backup.optInt("version"));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                AppLog.logDebug("Error", e.toString());
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; otherwise
                // it rolls back.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Deletes every row of the user's databases on this device.
     */
    public void clearAll() {
        for (String name : databaseNames) {
            SQLiteDatabase db = openExisting(name);
            if (db == null) {
                continue;
            }
            try {
                // Runs without a transaction, so a failure partway leaves some tables cleared and
                // others not.
                Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
                while (c.moveToNext()) {
                    if (isUserTable(c.getString(0))) {
                        db.delete(c.getString(0), null, null);
                    }
                }
                c.close();
            } finally {
                db.close();
            }
        }
    }

    private static boolean isUserTable(String table) {
        // Excludes SQLite's internal tables such as sqlite_sequence and the android_metadata table
        // that Android adds to its databases.
        return !table.startsWith("sqlite_") && !table.equals("android_metadata");
    }

    private static JSONArray readRows(SQLiteDatabase db, String table) throws Exception {
        JSONArray rows = new JSONArray();
        Cursor c = db.query(table, null, null, null, null, null, null);
        while (c.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Integers are stored as long, reals as double and text as string. NULL and BLOB
                // columns both become JSON null.
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.put(c.getColumnName(i), c.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.put(c.getColumnName(i), c.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        row.put(c.getColumnName(i), c.getString(i));
                        break;
                    default:
                        row.put(c.getColumnName(i), JSONObject.NULL);
                }
            }
            rows.put(row);
        }
        c.close();
        return rows;
    }

    private static ContentValues toValues(JSONObject row) {
        ContentValues values = new ContentValues();
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String column = keys.next();
            Object value = row.opt(column);
            // A JSON null becomes an SQL NULL, matching the default case in readRows.
            if (value == JSONObject.NULL) {
                values.putNull(column);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(column, ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                // Anything else goes in as its string form, so a JSON true is stored as "true".
                values.put(column, String.valueOf(value));
            }
        }
        return values;
    }

    /** The user's database of that name on this device, opened; null when there is none. */
    private SQLiteDatabase openExisting(String name) {
        File file = context.getDatabasePath(name);
        // Checks that the file exists because openDatabase without CREATE_IF_NECESSARY throws on a
        // missing file, and opening it must not create one.
        return file.exists() ? SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE) : null;
    }
}
