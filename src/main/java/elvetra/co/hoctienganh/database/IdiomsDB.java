/*
 * Reads idiom rows from a read-only SQLite file whose path comes from AppUtil.getDataFile. The
 * constructor resolves the path and opens the database once. getAllIdioms reads through that
 * handle, and after closeDb it returns an empty list.
 */
package elvetra.co.hoctienganh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvetra.libs.common.AppLog;

import java.io.File;
import java.util.ArrayList;

import elvetra.co.hoctienganh.entry.IdiomEntry;
import elvetra.co.hoctienganh.util.AppUtil;

public class IdiomsDB {
	private SQLiteDatabase database;
	private String dbPath;
	protected Context context;

	public IdiomsDB(Context context){
		this.database = null;
		this.dbPath = null;
		
		File file = AppUtil.getDataFile(context);
		if (file != null){
			dbPath = file.getAbsolutePath();
		}
		
		this.context = context;
		// Stays null when there is no path, the file does not exist or opening fails, and
		// getAllIdioms then returns an empty list.
		database = openDatabase();
	}
	
	public void closeDb() {
		try {
			if (database != null) {
				database.close();
			}
		} catch (Exception e) {
			AppLog.reportLog("IdiomsDB", "closeDatabase " + e.toString(),
					context);
		}
		database = null;
	}
	
	private SQLiteDatabase openDatabase() {
		if (dbPath == null) {
			return null;
		}

		File file = new File(dbPath);
		if (!file.exists()) {
			return null;
		}

		SQLiteDatabase database = null;
		try {
			// Opened read-only and without localized collators, so the file is only read from.
			database = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READONLY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			AppLog.reportLog("IdiomsDB", "getWritableDatabase" + " "
					+ e.toString(), context);
		}
		return database;
	}
	
	public ArrayList<IdiomEntry> getAllIdioms() {
		ArrayList<IdiomEntry> entries = new ArrayList<IdiomEntry>();
		if (database == null)
			return entries;

		Cursor C = null;
		String query = "SELECT * FROM idioms order by id asc";
		try {
			C = database.rawQuery(query, null);
		} catch (Exception e) {
			AppLog.reportLog("IdiomsDB", "getIdiomList " + e.toString(), context);
		}

		// A failed query is logged and leaves C null, so the empty list is returned.
		if (C != null) {
			while (C.moveToNext()) {
				IdiomEntry str = new IdiomEntry();
				str.setId(C.getInt(C.getColumnIndex("id")));
				str.setSentence(C.getString(C.getColumnIndex("sentence")));
				str.setVietnamese(C.getString(C.getColumnIndex("vietnamese")));
				// Rows with an empty sentence or empty Vietnamese text are skipped; the rest keep
				// ascending id order.
				if (!str.getSentence().equals(""))
					if (!str.getVietnamese().equals("")) {
						entries.add(str);
					}
			}
		}

		try {
			if (C != null)
				C.close();
		} catch (Exception e) {
			AppLog.reportLog("IdiomsDB", "getIdiomList close cursor" + e.toString(),
					context);
		}
		return entries;
	}
}
