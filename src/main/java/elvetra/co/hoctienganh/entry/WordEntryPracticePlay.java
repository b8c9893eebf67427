/*
 * Practice word that adds favorites storage and local audio to the shared practice type. Both
 * sound methods find the cached file from the word the same way: build its mp3 name, strip ".mp3",
 * lower-case it with the English locale, hash it, and resolve it with AppUtil.getAudioFile.
 */
package elvetra.co.hoctienganh.entry;

import android.content.Context;
import android.os.Handler;

import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.MediaPlayerManager;
import com.elvetra.libs.entry.WordEntryPractice;

import java.util.Locale;

import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.util.AppUtil;
import elvetra.co.hoctienganh.util.EntryLoader;

public class WordEntryPracticePlay extends WordEntryPractice {
  public WordEntryPracticePlay(int id, String word, String mean, String mp3, String pro, boolean favorite, int cate_id) {
    super(id, word, mean, mp3, pro, favorite, cate_id);
  }

  @Override
  public void addItselfToFavorite(Context context) {
    FavoriteDB db = new FavoriteDB(context);
    // Inserts by individual fields rather than by object; the helper is opened and closed within
    // this call.
    db.insertFavorite(getId(), getCate_id(), getWord(), getMean(), getMp3());
    db.closeDb();
  }

  @Override
  public void preLoadSound(Context context, Handler handler) {
    try {
      // The returned path is ignored; the call is made only for its effect ahead of playback.
      // Errors are logged and not rethrown.
      AppUtil.getAudioFile(context, AppUtil.md5Hash(EntryLoader.toMp3FileName(getWord()).replace(".mp3", "").toLowerCase(Locale.ENGLISH)));
    } catch (Exception e) {
      AppLog.logDebug("WordEntryPractice", e.toString());
    }
    // Message 0 is sent whether or not the lookup failed, so a waiting caller always hears back.
    if(handler != null) handler.sendEmptyMessage(0);
  }

  @Override
  public boolean playSoundOnly(Context context) {
    if(context == null) return false;
    String filePath = null;
    try{
      filePath = AppUtil.getAudioFile(context, AppUtil.md5Hash(EntryLoader.toMp3FileName(getWord()).replace(".mp3", "").toLowerCase(Locale.ENGLISH)));
    } catch (Exception e) {
      AppLog.logDebug("WordEntryPractice", e.toString());
    }
    // Returns the player's result; a failed lookup passes a null path on to it.
    return MediaPlayerManager.play(context, filePath);
  }
}
