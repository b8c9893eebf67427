/*
 * Playable word entry that adds favorites-database syncing and local audio lookup to the shared
 * word type. The second constructor lifts a game word's fields into this type, and
 * updateItSelfToFavDB writes or deletes the entry in FavoriteDB according to its favorite flag.
 * Both audio methods derive the cached file name from the word the same way: build its mp3 name,
 * strip ".mp3", lower-case it, hash it with AppUtil.md5Hash and resolve the result through
 * AppUtil.getAudioFile. playAudio falls back to text-to-speech when the media player reports
 * failure.
 */
package elvetra.co.hoctienganh.entry;

import android.content.Context;

import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.MediaPlayerManager;
import com.elvetra.libs.common.TextToSpeechHelper;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.GameWordEntry;

import java.util.Locale;

import elvetra.co.hoctienganh.database.FavoriteDB;
import elvetra.co.hoctienganh.util.AppUtil;
import elvetra.co.hoctienganh.util.EntryLoader;

public class EntryProPlay extends EntryProWord {
  /**
   * Starts at -1 and changes only through setAuto_id.
   */
  int auto_id = -1;
  private boolean isShownDes = true;
  private boolean isPlayed = false;

  public EntryProPlay() {
    super();
  }

  /**
   * Copies the listed fields one by one from the game entry; any parent field not copied here
   * keeps its default value.
   */
  public EntryProPlay(GameWordEntry entry) {
    this.id = entry.getId();
    this.name =entry.getName();
    this.pro = entry.getPro();
    this.mean = entry.getMean();
    this.mp3= entry.getMp3();
    this.num_correct = entry.getNum_correct();
    this.star = entry.getStar();
    this.startTime = entry.getStartTime();
    this.endTime = entry.getEndTime();
    this.cate_id = entry.getCate_id();
    this.lesson_id = entry.getLesson_id();
    this.person = entry.getPerson();
    this.favorite = entry.isFavorite();
  }

  @Override
  public void updateItSelfToFavDB(Context context) {
    // A new database helper is opened on each call and closed at the end, so every toggle is its
    // own open and close.
    FavoriteDB db = new FavoriteDB(context);
    if(isFavorite()) {
      db.addFavoriteEntry(context, this);
    } else {
      db.removeFavoriteEntry(context, this);
    }
    db.closeDb();
  }

  public int getAuto_id() {
    return auto_id;
  }

  public void setAuto_id(int auto_id) {
    this.auto_id = auto_id;
  }

  public boolean isShownDes() {
    return isShownDes;
  }

  public void setShownDes(boolean shownDes) {
    isShownDes = shownDes;
  }

  public boolean isPlayed() {
    return isPlayed;
  }

  public void setPlayed(boolean played) {
    isPlayed = played;
  }

  @Override
  public String getFileMp3Path(Context context) {
    String filePath = null;
    try {
      // The name is lower-cased with the English locale so the hash does not depend on the device
      // locale. Any exception is logged and the method returns null.
      String fileName = AppUtil.md5Hash(EntryLoader.toMp3FileName(getName())
          .replace(".mp3", "").toLowerCase(Locale.ENGLISH));
      filePath = AppUtil.getAudioFile(context.getApplicationContext(), fileName);
    } catch (Exception e) {
      AppLog.logDebug(TAG, e.toString());
    }
    return filePath;
  }

  @Override
  public void playAudio(Context context, TextToSpeechHelper speechTTS) {
    // Without a context no lookup or playback is possible, so the call does nothing.
    if(context == null) return;

    String filePath = null;
    try{
      // Uses the same name derivation as getFileMp3Path but passes the given context directly
      // rather than its application context. A failure leaves filePath null.
      filePath = AppUtil.getAudioFile(context,
          AppUtil.md5Hash(EntryLoader.toMp3FileName(getName()).replace(".mp3", "").toLowerCase(Locale.ENGLISH)));
    } catch (Exception e) {
      AppLog.logDebug(TAG, e.toString());
    }

    // When MediaPlayerManager.play returns false, the word is spoken through the text-to-speech
    // helper if one was given; otherwise nothing is heard.
    if(!MediaPlayerManager.play(context, filePath)) {
      if (speechTTS != null) speechTTS.speak(context, getName());
    }
  }
}
