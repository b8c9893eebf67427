/*
 * Stores one star score per word name in the speaking_tbl table of a local SQLite file, opened
 * writable when the helper is built. saveEntry replaces any row with the same name. loadEntries
 * returns all rows oldest or newest first and then closes the connection, so each instance serves
 * a single load and a new one is needed for the next. Database work is serialized on a shared
 * static lock object.
 */
package com.elvetra.libs.speaking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.GameWordEntry;

import java.util.ArrayList;

public class SpeakingDatabase extends SQLiteOpenHelper{
	
	SQLiteDatabase database = null;
	/**
	 * A string constant, so every instance synchronizes on the same object.
	 */
	final public static String lock = "com.elvetra.libs.speaking.d";
	
	static final String SPEAKING_TABLE_NAME = "speaking_tbl";
	
	public SpeakingDatabase(Context context){
		// Database file "Remind.db" at schema version 1.
		super(context,"Remind.db", null, 1);
		synchronized (lock) {
			try{
    			// If opening fails the field stays null: onCreate returns at once, and saveEntry
    			// and loadEntries fall back to -1 and an empty list.
    			database = this.getWritableDatabase();    			
    		}catch(Exception e){
    		}
    		// Called directly so the table is created even when the file already existed without
    		// it; CREATE TABLE IF NOT EXISTS makes repeat calls harmless.
    		onCreate(database);
		}
	}

	public void closeDatabase(){
		try{
			if(database != null && database.isOpen()){
				database.close();
			}
		}catch(Exception e){
		}
		database = null;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db){
		if(db == null){
    		return;
    	}
		
		try{
	    	String query = "CREATE TABLE IF NOT EXISTS " + SPEAKING_TABLE_NAME + 
	    			"(id INTEGER PRIMARY KEY   AUTOINCREMENT, item_id INTEGER, name TEXT, " +
	    			"type TEXT, star INTEGER, star_talk INTEGER);";
	    	db.execSQL(query);
		}catch(Exception e){
		}
	}
	
	/**
	 * Drops the table, losing every stored star, then recreates it empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){		
		if(db == null){
    		return;
    	}
		
		synchronized (lock) {
			try{
		    	String DATABASE_DROP = "DROP TABLE IF EXISTS " + SPEAKING_TABLE_NAME;
		    	db.execSQL(DATABASE_DROP);	    	
	    	}catch(Exception e){
	    	}
		}    	
    	onCreate(db);
	}
	
	/**
	 * Returns 0 for a null entry, -1 without an open database or on failure, and otherwise the new
	 * row id. Only item_id, name and star are written.
	 */
	public long saveEntry(GameWordEntry entry){
		if(entry == null){
			return 0;
		}
		
		if(database == null){
			return -1;
		}
		
		ContentValues args = new ContentValues();
    	args.put("item_id", entry.getId());
    	args.put("name", entry.getName());
    	args.put("star", entry.getStar());
    	
    	long id = -1;
    	synchronized (lock) {
    		try{
    			// replace any previous row with the same name
    			database.delete(SPEAKING_TABLE_NAME, "name=?", new String[]{entry.getName()});
    			id = database.insert(SPEAKING_TABLE_NAME, null , args);   
    		}catch(Exception e){
    		}
		}
    	
    	return id;
	}
	
	public ArrayList<GameWordEntry> loadEntries(boolean newestFirst){
		ArrayList<GameWordEntry> result = new ArrayList<GameWordEntry>();
		
		// if database not loaded yet
    	if(database == null){
    		return result;
    	}
		
		synchronized (lock) {
			Cursor cursor = null;
	    	try{
	    		// Ordering by the autoincrement id gives insertion order; since saving deletes
	    		// then inserts, a re-saved word moves to the newest position.
	    		if(newestFirst){
	    			cursor = database.rawQuery("select * from " + SPEAKING_TABLE_NAME + " order by id DESC", null);
	    		}else{
	    			cursor = database.rawQuery("select * from " + SPEAKING_TABLE_NAME + " order by id ASC", null);
	    		}	    		
		    	if (cursor != null && cursor.moveToFirst()) {
		    		do{
		    			int columnIndex;    			
		    			GameWordEntry entry = new EntryProWord();
		    			
		    			columnIndex = cursor.getColumnIndex("item_id");
		    			if(columnIndex >= 0){
		    			    entry.setId(cursor.getInt(columnIndex));
		    			}
		    			
		    			columnIndex = cursor.getColumnIndex("name");
		    			if(columnIndex >= 0){
		    			    entry.setName(cursor.getString(columnIndex));
		    			}
		    			
		    			columnIndex = cursor.getColumnIndex("star");
		    			if(columnIndex >= 0){
		    			    entry.setStar(cursor.getInt(columnIndex));
		    			}

		    			// Rows with an empty name are skipped.
		    			if(!entry.getName().equals("")){
		    				result.add(entry);
		    			}
		    		}while (cursor.moveToNext());	
		    	}
	    	}catch(Exception e){
	    	}
	    	if(cursor != null && !cursor.isClosed( )){
	    		cursor.close();
	    	}
	    	// The connection is closed after every load, so a second call on the same instance
	    	// returns an empty list.
	    	closeDatabase();
		}
		
		return result;
	}
}
