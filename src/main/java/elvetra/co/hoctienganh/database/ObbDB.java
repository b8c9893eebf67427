/*
 * Looks up encoded word data, an html blob and an audio blob, in a read-only obb.db that
 * StorageUtils finds under the data folder. The constructor opens the file once, and findWordEntry
 * queries through that handle until closeDb clears it.
 */
package elvetra.co.hoctienganh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.StorageUtils;

import java.io.File;

import elvetra.co.hoctienganh.entry.EncodeWordEntry;

public class ObbDB {
	private SQLiteDatabase database;
	private Context context;

	public ObbDB(Context context) {
		this.context = context;
		// Null when obb.db is not found or fails to open, and findWordEntry then returns null.
		this.database = openDatabase();;
	}
	
	public void closeDb() {
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {
			AppLog.reportLog("ObbDB", "closeDatabase " + e.toString(),
					context);
		}
		database = null;
	}
	
	private SQLiteDatabase openDatabase() {
		File dbFile = StorageUtils.findFile(context, "data", "obb.db");
		
		if (dbFile == null)
			return null;

		SQLiteDatabase database = null;

		try {	
			database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(),
					null, SQLiteDatabase.OPEN_READONLY |
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			AppLog.reportLog("ObbDB", "getWritableDatabase" + " " + e.toString(),
					context);
		}
		return database;
	}
	

	/**
	 * Looks up the encoded html and audio blobs stored for a word.
	 */
	public EncodeWordEntry findWordEntry(String word) {
		if (database == null)
			return null;

		EncodeWordEntry entry = null;

		AppLog.logInfo("ObbDB", "getEndcodeWordEntry word = " + word);
		// The word is passed as a bound argument and compared with the id column.
		String query = "select * from word_tbl where id = ?";
		Cursor c = null;
		try {
			c = database.rawQuery(query, new String[] { word });
			// Only the first matching row is read; with no match the method returns null.
			if (c != null && c.moveToFirst()) {
				entry = new EncodeWordEntry();
				entry.setId(word);
				int htmlIndex = c.getColumnIndex("html");
				// A missing column gives index -1, which leaves that blob unset instead of
				// throwing.
				if (htmlIndex >= 0){
					entry.setContent(c.getBlob(htmlIndex));
				}
				
				int audioIndex = c.getColumnIndex("audio");
				if (audioIndex >= 0){
					entry.setAudio(c.getBlob(audioIndex));
				}
			}
			
			if (c != null){
				c.close();
			}
			
		} catch (Exception e) {
			AppLog.reportLog("ObbDB", "getEndcodeWordEntry " + e.toString(),
					context);
		}

		return entry;
	}
}
