/*
 * Shared base for the word games: onCreate reads the lesson and word list from the launching
 * intent, filters the list, closes at once if nothing usable remains, and resets the static score
 * holders. It then sets the game time from the word counts unless the intent supplies one. finish
 * writes the words and lesson progress back and, in test mode, returns the score as the activity
 * result. downloadAudio fetches a word's audio into the cache for the subclasses, blocking for at
 * most three seconds.
 */
package com.elvetra.tienganhlopx.games;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.elvetra.libs.LessonProgressSaver;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.common.StringUtils;
import com.elvetra.libs.common.TextToSpeechHelper;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.libs.net.AppPrefs;
import com.elvetra.tienganhlopx.games.beca.BecaGameState;
import com.elvetra.tienganhlopx.games.beca.GameBecaActivity;
import com.elvetra.tienganhlopx.games.beca.scene.ScorePanel;
import com.elvetra.tienganhlopx.games.beca2.GameBeca2Activity;
import com.elvetra.tienganhlopx.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.elvetra.tienganhlopx.games.echnghetuvung.objects.ScoreHud;
import com.elvetra.tienganhlopx.games.echtuvung.GameEchTuVungActivity;
import com.elvetra.tienganhlopx.games.newfrog.NewFrogActivity;
import com.elvetra.tienganhlopx.games.thunghang.GameThungHangActivity;
import com.elvetra.tienganhlopx.games.vocabfrog.GameEchTuVungActivity2;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class BaseGameActivity extends org.andengine.ui.activity.BaseGameActivity {
	protected TextToSpeechHelper speaker;
	
	protected EntryProLesson lesson;
	public ArrayList<GameWordEntry> entries;

	private String audioUrlBase = null;
	protected boolean forTest = false;
	protected int timeRemaining =  GameConfig.timeLimit;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		AppPrefs.incrementOpenCount(this);

		this.speaker = new TextToSpeechHelper(BaseGameActivity.this);

		// Scores live in static holders shared across games, so each new game clears them before
		// play.
		BecaGameState.reset();
		ScoreHud.setScore(0);
		ScorePanel.setScore(0);
		
		audioUrlBase = getIntent().getStringExtra("PUT_URL_AUDIO_WORD");
		forTest = getIntent().getBooleanExtra("FOR_TEST", false);
		lesson = (EntryProLesson)getIntent().getSerializableExtra("entry");
		entries = (ArrayList<GameWordEntry>)getIntent().getSerializableExtra("entries");
		
		entries = filterEntries(entries);
		
		// The early return skips the progress sync and time setup; finish still runs its own
		// saving steps.
		if (entries == null || entries.size() == 0 || lesson == null) {
			finish();
			return;
		}
		
		// The sync runs on its own thread with a database instance it opens and closes itself, so
		// onCreate doesn't wait on disk work.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LibDatabase mLibDatabase = new LibDatabase(BaseGameActivity.this);
				mLibDatabase.syncWordProgress(entries, lesson.getId());
				mLibDatabase.closeDatabase();
			}
		}).start();
		
		// frog games drop entries longer than 16 words; the rest give 2 seconds per word
		int totalTime = 0;
		// After a removal, i is stepped back so the entry that shifted into slot i is checked too;
		// a kept entry of 5 words adds 10 seconds.
		for (int i = 0; i < entries.size(); i++) {
			List<String> tmpList = StringUtils.splitWords(entries.get(i).getName());
			if ((this instanceof GameEchNgheTuVungActivity || this instanceof GameEchTuVungActivity2 || this instanceof GameEchTuVungActivity) && tmpList.size() > 16) {
				entries.remove(i);
				i--;
				continue;
			} else {
				totalTime += tmpList.size() * 2;
			}

		}
		
		// An intent value overrides the computed total, and the result is written to both the
		// static limit and this instance's countdown.
		timeRemaining = GameConfig.timeLimit = getIntent().getIntExtra("timeRemaining", totalTime);
	}

	@Override
	public void finish() {
		speaker.shutdown();

		// The word entries are written on a background thread; the lesson progress call after it
		// runs on the calling thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LibDatabase mLibDatabase = new LibDatabase(BaseGameActivity.this);
				mLibDatabase.addWordEntries(entries);
				mLibDatabase.closeDatabase();
			}
		}).start();

		LessonProgressSaver.saveLessonProgress(entries, lesson, BaseGameActivity.this, 1);

		// In test mode the two Beca games report the ScorePanel score and the two frog games below
		// report the ScoreHud score, under the "result" extra.
		if ((this instanceof GameBecaActivity || this instanceof GameBeca2Activity) && forTest) {
			Intent data = new Intent();
			data.putExtra("result", ScorePanel.getScore());
			setResult(Activity.RESULT_OK, data);
		}
		if ((this instanceof GameEchNgheTuVungActivity || this instanceof GameEchTuVungActivity) && forTest) {
			Intent data = new Intent();
			data.putExtra("result", ScoreHud.getScore());
			setResult(Activity.RESULT_OK, data);
		}
		
		super.finish();
	}
	
	/**
	 * Returns the list untouched for NewFrogActivity (even null); for every other game null
	 * becomes an empty list.
	 */
	private ArrayList<GameWordEntry> filterEntries(ArrayList<GameWordEntry> _entries) {
		if (this instanceof NewFrogActivity) return _entries;
		
		ArrayList<GameWordEntry> tmp = new ArrayList<GameWordEntry>();
		
		if (_entries == null) return tmp;
		
		for (GameWordEntry event : _entries) {
			if (event.getName().contains("/")) {
				continue;
			}
			
			
			int nameLen = event.getName().length();
			int meanLen = event.getMean().length();
			// Names or meanings over 200 characters and empty names are dropped; an empty meaning
			// is dropped unless the game is one of the two named.
			if (nameLen > 200 || meanLen > 200 || nameLen == 0) {
				continue;
			} else if ((meanLen == 0) && !(this instanceof GameEchNgheTuVungActivity || this instanceof GameThungHangActivity)) {
				// only these games can do without a meaning
				continue;
			}
			tmp.add(event);
		}
		
		return tmp;
	}

	protected void downloadAudio(String _text) {
		// The cache lookup uses the same trimmed-text MD5 naming as AudioDownloadTask, so a
		// finished download is found here and not fetched again.
		if (StorageUtils.findFile(BaseGameActivity.this, "audio", md5(_text)) != null) return;

		if (audioUrlBase == null || audioUrlBase.equals("")) return;

		String audio_name = null;
		try {
			audio_name = URLEncoder.encode(_text, "UTF-8");
		} catch (Exception e) {
			return;
		}

		// The request URL is the intent's base URL, then the key, then the encoded text as the
		// filename with ".mp3" added.
		String finalUrl = audioUrlBase + buildAudioKey(this) + "&filename=" + audio_name + ".mp3";

		AudioDownloadTask task = new AudioDownloadTask(BaseGameActivity.this, finalUrl, _text);
		try {
			// The wait is capped at 3000 ms; on timeout the exception is only logged and the
			// download keeps running on the pool.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(3000, TimeUnit.MILLISECONDS);
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String buildAudioKey(Context context) {
		// The key is the MD5 of four string resources joined in the order k3, k2, k4, k1.
		return md5(context.getString(R.string.k3)
				+ context.getString(R.string.k2)
				+ context.getString(R.string.k4)
				+ context.getString(R.string.k1));
	}

	private String md5(String s) {
		if (s == null) {
			return "";
		}
		String text = s.trim();
		if (text.equals("")) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			byte[] hash = digest.digest();
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				String part = Integer.toHexString(hash[i] & 0xff);
				while (part.length() < 2) {
					part = "0" + part;
				}
				hex.append(part);
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * super isn't called, so nothing is written to the bundle for this activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
