/*
 * Runs a conversation drill over one audio file whose entries each give a line's start and end
 * time in it. The speak mode chooses which entries are played and which the user must say.
 * playCurrentSound starts the first step. In mode 1 the handler waits out an entry's duration,
 * pauses, advances and launches speech recognition. onActivityResult scores the spoken line with 1
 * to 3 stars, saves it to SpeakingDatabase, advances to the next entry, plays it and schedules the
 * handler again, so played and spoken lines alternate until the list ends. recognizerState is
 * shared static state deciding between launching the recognizer and showing a settings dialog.
 * SpeakingActivity hosts a separate speaking screen: it requests audio permission and shows a
 * SpeakingFragment.
 */
package com.elvetra.libs.speaking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.DialogUtils;
import com.elvetra.tienganhlopx.games.GameStrings;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.LayoutRes;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity {
	ImageView backButton;
	TextView titleView;
	ArrayList<GameWordEntry> entries;
	ListView listView;
	MediaPlayer mediaPlayer;
	TextView speakModeText;
	int speakMode = 1; // 0 -> you and character 2, 1 -> you and character 1
	GameWordEntry currentEntry;
	String character1, character2;
	ConversationAdapter adapter;
	/**
	 * Both names are replaced from intent extras in onCreate; every entry plays from this one
	 * file.
	 */
	String soundFileName = "";
	String soundFolderName = "";
	/**
	 * Index of the line in play; code paths keep currentEntry equal to entries.get(currentIndex).
	 */
	int currentIndex = 0;
	/**
	 * Matched in onActivityResult so only the recognizer's own result is scored.
	 */
	private final int requestCode = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_conversation);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Resetting the shared state forces a fresh query for installed recognizers.
		recognizerState = -1;
		checkSpeechRecognizer(this);

		AdUtils.applyStatusBarColor(this);
		backButton = (ImageView) findViewById(IdRes.imgBack);
		titleView = (TextView) findViewById(IdRes.txtTitle);
		listView = (ListView) findViewById(IdRes.list_view);
		speakModeText = (TextView) findViewById(IdRes.text_how_speak);
		speakModeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSpeakModeDialog();
			}
		});

		character1 = getIntent().getStringExtra("EXTRA_CHARACTER_1");
		character2 = getIntent().getStringExtra("EXTRA_CHARACTER_2");
		soundFileName = getIntent().getStringExtra("EXTRA_FILE_SOUND_NAME");
		soundFolderName = getIntent().getStringExtra("EXTRA_FOLDER_SOUND_NAME");

		initHeader();
		updateSpeakModeText();
		// entries must be non-empty here, since selectEntry below reads index 0.
		entries = (ArrayList<GameWordEntry>) getIntent().getExtras().getSerializable("entries");

		adapter = new ConversationAdapter(this, entries, character1, character2, speakMode);
		listView.setAdapter(adapter);
		// Tapping a row makes it the current line and asks for the user's speech right away,
		// without playing audio.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentIndex = position;
				currentEntry = entries.get(currentIndex);
				if (recognizerState == 1) {
					startVoiceRecognition();
				} else {
					showVoiceSearchDialog();
				}
			}
		});

		selectEntry();

		// The mode dialog opens 200 ms after creation; picking a mode is what starts playback.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				showSpeakModeDialog();
			}
		}, 200);
		adContainer = (ViewGroup) findViewById(IdRes.lnAdmob);
		adView = AdLoader.loadBanner(this, adContainer);
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	protected void showVoiceSearchDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(GameStrings.ask_voice_search);
		builder.setPositiveButton(getResources().getString(GameStrings.btnOK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AdUtils.openAppSettings(ConversationActivity.this,
								"com.google.android.googlequicksearchbox");

					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * The labels match the items of showSpeakModeDialog; any other mode value leaves the text
	 * unchanged.
	 */
	private void updateSpeakModeText() {
		switch (speakMode) {
		case 0:
			speakModeText.setText(getString(GameStrings.you_and) + " " + character2);
			break;
		case 1:
			speakModeText.setText(getString(GameStrings.you_and) + " " + character1);
			break;

		default:
			break;
		}
	}

	/**
	 * Restarts at the first line; a later step advances currentIndex from here.
	 */
	protected void selectEntry() {
		currentIndex = 0;
		currentEntry = entries.get(currentIndex);
		listView.smoothScrollToPosition(currentIndex);

	}

	private void initHeader() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String title = getIntent().getStringExtra("EXTRA_TITLE");
		titleView.setText(title);
	}

	/**
	 * Returns false when the sound file is missing or the player could not be built, true once a
	 * mode step has been started. Playback always begins at time 0 of the file, not at the entry's
	 * start time.
	 */
	final boolean playCurrentSound() {
		File file = StorageUtils.findFile(this, soundFolderName, soundFileName);
		if (file == null) {
			DialogUtils.showMessageRes(GameStrings.not_found_audio, this);
			return false;
		}
		seekAndPlay(0);
		if (mediaPlayer == null)
			return false;
		switch (speakMode) {
		// In mode 0 the audio is paused at once and the user speaks entry 0 first, so from there
		// on the user says even-index lines and the audio plays odd ones.
		case 0:
			try {
				mediaPlayer.pause();
			} catch (Exception e) {
			}
			adapter.setHighlightedPosition(currentIndex);
			adapter.notifyDataSetChanged();
			if (recognizerState == 1) {
				startVoiceRecognition();
			} else {
				showVoiceSearchDialog();
			}
			break;
		case 1:
			// In mode 1 the audio runs for entry 0's duration, then the handler moves on to entry
			// 1 for the user.
			handler.sendEmptyMessageDelayed(0, currentEntry.getEndTime() - currentEntry.getStartTime());
			break;
		}
		return true;
	}

	/**
	 * An existing player is reused by seeking. Otherwise one is built from the file's descriptor,
	 * prepared synchronously, then sought and started.
	 */
	protected void seekAndPlay(int time) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(time);
			mediaPlayer.start();
		} else {
			mediaPlayer = new MediaPlayer();
			try {
				File file = StorageUtils.findFile(this, soundFolderName, soundFileName);
				if (file != null) {
					FileInputStream fis = new FileInputStream(file);
					try {
						mediaPlayer.setDataSource(fis.getFD());
					} finally {
						// The stream is closed in finally whether or not setDataSource throws.
						fis.close();
					}
					mediaPlayer.prepare();
					mediaPlayer.seekTo(time);
					mediaPlayer.start();
				}
			} catch (Exception exp) {
				// Any loading failure releases and nulls the player, so callers see null and the
				// next call builds it again.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	@Override
	protected void onResume() {
		checkSpeechRecognizer(this);
		super.onResume();
	}

	@Override
	public void finish() {
		// finish and onDestroy both release; nulling the field makes whichever runs second skip
		// the release.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception exp) {

			}
			mediaPlayer = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception exp) {

			}
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	final void startVoiceRecognition() {
		// No recognizer is launched while the activity is closing or without a network; the latter
		// shows a message.
		if (isFinishing())
			return;
		if (!AdUtils.isNetworkAvailable(this)) {
			DialogUtils.showMessageRes(GameStrings.no_internet, this);
			return;
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		String lang = "en";
		// The language is "ko" when the package name contains "korean", otherwise "en".
		if (getPackageName().contains("korean")) {
			lang = "ko";
		}
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, lang);
		intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, lang);
		intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[] { lang });
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		// The expected line is shown as the recognizer's prompt.
		String prompt = currentEntry.getName();
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
		try {
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// A failed launch discards the cached state and queries again, so the next attempt may
			// fall back to the settings dialog.
			recognizerState = -1;
			checkSpeechRecognizer(this);
		}
	}

	/**
	 * Shared by all instances. Once set to 1 it is queried again only after starting the
	 * recognizer fails.
	 */
	static int recognizerState = -1; // -1 -> don't know, 0 -> don't have, 1 -> ok

	/**
	 * Queries again only while the state is unknown or negative; a state of 1 is kept. No matching
	 * activities, or an exception, gives 0.
	 */
	public void checkSpeechRecognizer(Context context) {
		if (recognizerState == -1 || recognizerState == 0) {
			// Check to see if a recognition activity is present
			PackageManager pm = context.getPackageManager();
			try {
				List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
				if (activities.size() == 0) {
					recognizerState = 0;
				} else {
					recognizerState = 1;
				}
			} catch (Exception exp) {
				recognizerState = 0;
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or foreign results skip scoring and advancing, so the drill stops until a row
		// is tapped.
		if ((requestCode == this.requestCode) && (resultCode == Activity.RESULT_OK) && (data != null)) {
			ArrayList<String> speach = data.getStringArrayListExtra("android.speech.extra.RESULTS");
			// Every '?' and '!' is removed from the expected text: "Really?!" becomes "Really".
			String trueAns = currentEntry.getName().trim().replace("?", "").trim()
					.replace("!", "").trim();

			if (speach != null) {
				// Picks the result most similar to the expected text, keeping the first one when
				// none scores above 0.
				double maxLevel = 0;
				String origin = speach.get(0);
				double similarity;

				for (int i = 0; i < speach.size(); i++) {
					similarity = similarity(speach.get(i), trueAns);
					if (similarity > maxLevel) {
						origin = speach.get(i);
						maxLevel = similarity;

					}
				}

				// An exact case-sensitive match gives 3 stars and a similarity of at least 0.4
				// gives 2. Otherwise the line gets 1 star: "hallo" against "hello" scores (5 - 1)
				// / 5 = 0.8, so 2 stars.
				if (origin.equals(trueAns)) {
					currentEntry.setStar(3);
				} else if (maxLevel >= 0.4 && maxLevel <= 1) {
					currentEntry.setStar(2);
				} else {
					currentEntry.setStar(1);
				}

				SpeakingDatabase db = new SpeakingDatabase(this);
				db.saveEntry(currentEntry);
				adapter.notifyDataSetChanged();
				switch (speakMode) {
				case 0:
				case 1:
					// Both modes advance the same way; after the last entry nothing more plays.
					if (currentIndex < entries.size() - 1) {
						currentEntry = entries.get(++currentIndex);
					} else
						break;
					adapter.setHighlightedPosition(currentIndex);
					adapter.notifyDataSetChanged();
					currentEntry = entries.get(currentIndex);
					// The next entry plays from its own start time, and the handler fires after
					// its duration to hand the following line to the user.
					listView.smoothScrollToPosition(currentIndex + 1);
					seekAndPlay(currentEntry.getStartTime());
					handler.sendEmptyMessageDelayed(0, currentEntry.getEndTime()
							- currentEntry.getStartTime());
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns 1 minus the edit distance divided by the longer length, in 0..1. "cart" against
	 * "cat" gives (4 - 1) / 4 = 0.75; two empty strings give 1.0.
	 */
	public static double similarity(String s1, String s2) {
		String longer = s1, shorter = s2;
		if (s1.length() < s2.length()) { // longer should always have greater length
			longer = s2;
			shorter = s1;
		}
		int longerLength = longer.length();
		if (longerLength == 0) {
			return 1.0; /* both strings are zero length */
		}
		return (longerLength - levenshteinDistance(longer, shorter)) / (double) longerLength;

	}

	// Levenshtein edit distance, ignoring case
	@SuppressLint("DefaultLocale")
	public static int levenshteinDistance(String lhs, String rhs) {
		// Lowercasing makes the distance case-insensitive, using the default locale.
		lhs = lhs.toLowerCase();
		rhs = rhs.toLowerCase();
		int len0 = lhs.length() + 1;
		int len1 = rhs.length() + 1;

		// the array of distances
		int[] cost = new int[len1];
		// Only two rows of the edit-distance table are kept, so memory grows with rhs alone. For
		// "kitten" and "sitting" the result is 3.
		int[] newcost = new int[len1];

		// initial cost of skipping prefix in String s0
		for (int i = 0; i < len1; i++)
			cost[i] = i;

		// dynamically computing the array of distances

		// transformation cost for each letter in s0
		for (int j = 1; j < len0; j++) {
			// initial cost of skipping prefix in String s1
			newcost[0] = j;

			// transformation cost for each letter in s1
			for (int i = 1; i < len1; i++) {
				// matching current letters in both strings
				int match = (lhs.charAt(j - 1) == rhs.charAt(i - 1)) ? 0 : 1;

				// computing cost for each transformation
				int cost_replace = cost[i - 1] + match;
				int cost_insert = cost[i] + 1;
				int cost_delete = newcost[i - 1] + 1;

				// keep minimum cost
				newcost[i] = Math.min(Math.min(cost_insert, cost_delete), cost_replace);
			}

			// swap cost/newcost arrays
			int[] swap = cost;
			cost = newcost;
			newcost = swap;
		}
		// the distance is the cost for transforming all letters in both strings
		return cost[len1 - 1];
	}

	/**
	 * Offers both modes; the chosen item index becomes speakMode directly, matching the 0 and 1
	 * values of the field comment.
	 */
	final void showSpeakModeDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(GameStrings.choose_how_speaking);

		final CharSequence[] items = new CharSequence[2];
		items[0] = getString(GameStrings.you_and) + " " + character2;
		items[1] = getString(GameStrings.you_and) + " " + character1;

		dialog.setSingleChoiceItems(items, speakMode, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Choosing a mode resets to the first line, passes the mode to the adapter and
				// starts playback from the beginning.
				speakMode = which;
				speakModeText.setText(items[speakMode]);
				selectEntry();
				adapter.setMode(speakMode);
				adapter.notifyDataSetChanged();
				playCurrentSound();
			}
		});
		dialog.show();
	}

	/**
	 * Fired after an entry's duration. It pauses the audio, advances to the next line and starts
	 * recognition for it after 400 ms. At the last entry it only pauses.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (mediaPlayer == null)
				return false;
			try {
				mediaPlayer.pause();
			} catch (Exception e) {
			}
			if (currentIndex < entries.size() - 1) {
				currentEntry = entries.get(++currentIndex);
			} else
				return false;
			adapter.setHighlightedPosition(currentIndex);
			adapter.notifyDataSetChanged();
			listView.smoothScrollToPosition(currentIndex + 1);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (recognizerState == 1) {
						startVoiceRecognition();
					} else {
						showVoiceSearchDialog();
					}
				}
			}, 400);

			return false;
		}
	});
	/**
	 * The ad banner is loaded into this container in onCreate.
	 */
	ViewGroup adContainer;
	AdView adView;

}
