/*
 * Keeps a local SQLite table of favorite entries, each row holding an item id, a type taken from
 * the entry's category id, and the English, local and media strings. The constructor opens one
 * writable handle, and every read or write method below goes through it. When the handle could not
 * be opened, those methods return -1, 0, null or an empty list. Callers such as the data loader
 * create an instance, use it, then call closeDb. A favorite is matched to an entry by the pair
 * (item id, type), both when flagging a loaded list and when deleting.
 */
package elvetra.co.hoctienganh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.elvetra.libs.common.AppLog;

import java.util.ArrayList;

import elvetra.co.hoctienganh.R;
import elvetra.co.hoctienganh.entry.EntryProPlay;

public class FavoriteDB extends SQLiteOpenHelper {
	private Context context;
	/**
	 * Handle opened in the constructor; null if opening failed or after closeDb, which makes the
	 * other methods return early.
	 */
	private SQLiteDatabase database;

	public FavoriteDB(Context context) {
		// The file is Favorite.db at schema version 1; onCreate runs on the first open, and
		// onUpgrade does nothing.
		super(context, "Favorite.db", null, 1);
		database = null;
		this.context = context;

		try {
			// Opening here runs onCreate for a new file, so the table exists before any insert or
			// query; a failure is only logged and leaves database null.
			database = getWritableDatabase();
		} catch (Exception e) {
			AppLog.reportLog("FavoriteDB", "FavoriteDB " + e.toString(),
					context);
		}
	}

	public void closeDb() {
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {
			AppLog.reportLog("FavoriteDB", "closeDatabase " + e.toString(),
					context);
		}
		// Cleared even when close throws, so later calls see no handle instead of using a closed
		// database.
		database = null;
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
		// The autoincrement id records insertion order, which getNextFavorite and getAllFavorites
		// sort by; item_id and type carry no unique constraint, so adding the same entry twice
		// stores two rows.
		arg0.execSQL("CREATE TABLE IF NOT EXISTS favorite_tbl(" + "id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT , " + "item_id"
				+ " INTEGER, type INTEGER, en TEXT, local TEXT, media TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	/**
	 * Add favorite Entry to db
	 * 
	 * @param container
	 */
	public long addFavoriteEntry(Context context, EntryProPlay container) {
		// A null entry returns 0, a value no autoincrement row id takes, since those start at 1.
		if (container == null)
			return 0;

		// The entry's category id is stored as type, and the pair (item_id, type) is what later
		// matching and deletion use.
		long rowId = insertFavorite(container.getId(), container.getCate_id(),
				container.getName(), container.getMean(), container.getMp3());
		// The toast only shows after a successful insert (-1 means no handle or a failed insert),
		// and any exception from showing it is swallowed.
		if (rowId != -1) {
			try {
				Toast.makeText(context, R.string.favorite_notify_add,
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {

			}
		}

		return rowId;
	}

	public long insertFavorite(int item_id, int type, String en, String local,
			String mp3) {
		if (database == null)
			return -1;

		ContentValues initialValues = new ContentValues();
		initialValues.put("item_id", item_id);
		initialValues.put("type", type);
		initialValues.put("en", en);
		initialValues.put("local", local);
		initialValues.put("media", mp3);
		
		// Starts at -1 so a thrown insert reports the same failure value that insert itself
		// returns on error.
		long rst = -1;
		try {
			rst = database.insert("favorite_tbl", null, initialValues);
		} catch (Exception e) {
			AppLog.reportLog("FavoriteDB", "addFavorite " + e.toString(),
					context);
		}
		return rst;
	}

	/**
	 * Every sentence is first unflagged, then flagged again if a stored favorite has the same id
	 * and category id. With no open handle the favorites list is empty, so every sentence ends
	 * unflagged. Each favorite is compared with each sentence; for example, 5 favorites and 200
	 * sentences make 1000 comparisons.
	 */
	public void markFavorites(ArrayList<EntryProPlay> sentences) {
		if (sentences == null)
			return;
		
		ArrayList<EntryProPlay> favorites = getAllFavorites();
		if (favorites == null)
			return;
		
		for (EntryProPlay c : sentences) {
			c.setFavorite(false);
		}

		for (EntryProPlay f : favorites) {
			for (EntryProPlay c : sentences) {
				// Both fields must match, so the same id under another category stays unflagged.
				if (c.getId() == f.getId() && c.getCate_id() == f.getCate_id()) {
					c.setFavorite(true);
				}
			}
		}
	}

	
	public long removeFavoriteEntry(Context context, EntryProPlay container) {
		if (database == null)
			return 0;

		if (container == null)
			return 0;

		long count = 0;
		try {
			// Deletes every row for this (item_id, type) pair, including duplicates from repeated
			// adds; count is the number of rows removed, and the toast shows only if at least one
			// was.
			count = database.delete(
					"favorite_tbl",
					String.format("item_id=%d AND type=%d", container.getId(),
							container.getCate_id()), null);
			if (count > 0) {
				Toast.makeText(context, R.string.favorite_notify_remove,
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppLog.reportLog("FavoriteDB", "removeFavoriteEntry "
					+ e.toString(), context);
		}

		return count;
	}

	public long removeAllFavorites() {
		if (database == null)
			return 0;

		long count = 0;
		try {
			// A null where clause deletes all rows and returns how many there were.
			count = database.delete("favorite_tbl", null, null);
		} catch (Exception e) {
			AppLog.reportLog("FavoriteDB", "removeAllFavoriteEntry "
					+ e.toString(), context);
		}

		return count;
	}

	/**
	 * Returns the first favorite whose row id is greater than current, so passing the auto id of
	 * the last result steps through favorites in insertion order; current 0 yields the oldest row.
	 * Returns null when none is left or on error, and unlike getAllFavorites it keeps rows whose
	 * type is 0.
	 */
	public EntryProPlay getNextFavorite(int current) {
		if (database == null)
			return null;

		EntryProPlay entryStr = null;
		try {
			Cursor c = database.rawQuery("select * from favorite_tbl where id"
					+ " > " + current + " order by id ASC", null);
			if (c.moveToFirst()) {
				EntryProPlay entry = new EntryProPlay();

				// A failure reading a column leaves entryStr null, but the cursor is still closed
				// below.
				try {
					entry.setAuto_id(c.getInt(c.getColumnIndex("id")));
					entry.setId(c.getInt(c.getColumnIndex("item_id")));
					entry.setCate_id(c.getInt(c.getColumnIndex("type")));
					entry.setName(c.getString(c.getColumnIndex("en")));
					entry.setMean(c.getString(c.getColumnIndex("local")));
					entry.setMp3(c.getString(c.getColumnIndex("media")));

					entry.setFavorite(true);

					entryStr = entry;

				} catch (Exception e) {

				}
			}

			c.close();
		} catch (Exception e) {
			AppLog.reportLog("FavoriteDB", "getNotifyEntry " + e.toString(),
					context);
		}

		return entryStr;
	}

	public ArrayList<EntryProPlay> getAllFavorites() {
		ArrayList<EntryProPlay> entries = new ArrayList<EntryProPlay>();
		if (database == null)
			return entries;

		try {
			Cursor C = database.rawQuery("select * from favorite_tbl order by"
					+ " id DESC", null);
			// Rows come newest first because of id DESC.
			while (C.moveToNext()) {
				EntryProPlay entry = new EntryProPlay();

				entry.setAuto_id(C.getInt(C.getColumnIndex("id")));
				entry.setId(C.getInt(C.getColumnIndex("item_id")));
				entry.setCate_id(C.getInt(C.getColumnIndex("type")));

				// Rows with type 0 are left out of the list and so are never matched by
				// markFavorites.
				if (entry.getCate_id() == 0)
					continue;

				entry.setName(C.getString(C.getColumnIndex("en")));
				entry.setMean(C.getString(C.getColumnIndex("local")));
				entry.setMp3(C.getString(C.getColumnIndex("media")));

				entry.setFavorite(true);

				entries.add(entry);
			}

			C.close();
		} catch (Exception e) {
			AppLog.reportLog("FavoriteDB", "getAllFavoriteEntry "
					+ e.toString(), context);
		}
		return entries;
	}
}
