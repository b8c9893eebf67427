/*
 * Loads a lesson's entries through one of three TextDatabase queries, then annotates them with
 * favourite marks and word progress. It also builds mp3 file names from text. Each loader closes
 * its database before cacheEntries opens FavoriteDB and then LibDatabase in turn. A null context
 * yields an empty list without touching any database.
 */
package elvetra.co.hoctienganh.util;

import android.content.Context;

import java.util.ArrayList;

import com.elvetra.libs.chatstore.LibDatabase;

import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.database.TextDatabase;
import elvetra.co.hoctienganh.entry.EntryProPlay;

public class EntryLoader {
    final static String TAG = "a";
    /**
     * Trims, removes spaces and the characters ! . ' ? /, then prefixes "_" before a leading
     * digit: "10 apples." becomes "_10apples.mp3". Null, empty or fully stripped text gives "".
     */
    public static String toMp3FileName(String str) {
        if (str == null || str.equals("")) {
            return "";
        } else {
            str = str.trim();
        }
        String s = str.replace(" ", "").replace("!","").replace(".","").replace("'","").replace("?","").replace("/","");
        if (s.equals("")) {
            return "";
        }
        if (isDigit(s.charAt(0))) {
            s = "_" + s;
        }
        return s + ".mp3";
    }

    /**
     * load from database
     */
    public static ArrayList<EntryProPlay> loadEntries(int lessonId, Context con) {
        ArrayList<EntryProPlay> result = new ArrayList<EntryProPlay>();
        if(con == null) {
            return result;
        }
        TextDatabase db = new TextDatabase(con);
        result = db.getLessonDetails(lessonId, con);
        db.closeDatabase();
        // cacheEntries skips a null or empty result, so whatever the query returned is passed back
        // unchanged in that case.
        cacheEntries(con, result, lessonId);
        return result;
    }

    public static ArrayList<EntryProPlay> loadTopicEntries(int lessonId, Context con) {
        if(con == null) {
            return new ArrayList<EntryProPlay>();
        }
        TextDatabase db = new TextDatabase(con);
        ArrayList<EntryProPlay> result = db.getPhraseDetails(lessonId, con);
        db.closeDatabase();
        cacheEntries(con, result, lessonId);
        return result;
    }

    public static ArrayList<EntryProPlay> loadLessonEntries(int lessonId, Context con) {
        if(con == null) {
            return new ArrayList<EntryProPlay>();
        }
        TextDatabase db = new TextDatabase(con);
        ArrayList<EntryProPlay> result = db.getWordDetails(lessonId, con);
        db.closeDatabase();
        cacheEntries(con, result, lessonId);
        return result;
    }

    /**
     * Favourites are marked on the same list objects first, then progress is synced for this
     * lessonId. Returning early for an empty result avoids opening either database.
     */
    private static void cacheEntries(Context con, ArrayList<EntryProPlay> result, int lessonId) {
        if(result == null || result.size() == 0) {
            return;
        }
        FavoriteDB db = new FavoriteDB(con);
        db.markFavorites(result);
        db.closeDb();

        LibDatabase slb = new LibDatabase(con);
        slb.syncWordProgress(result, lessonId);
        slb.closeDatabase();
    }

    /**
     * Accepts only ASCII '0' to '9', unlike Character.isDigit, which also accepts digits from
     * other scripts.
     */
    public static boolean isDigit(char c) {
        if(c == '0' || c == '1' || c == '2'|| c == '3'
                || c == '4'|| c == '5' || c == '6'|| c == '7'|| c == '8' || c == '9') {
            return true;
        }
        return false;
    }
}
