/*
 * Runs a two-person spoken conversation lesson: the lesson's lines fill a list, some lines play as
 * time slices of one lesson MP3, and lines marked character 1 are spoken by the user and scored by
 * a PocketSphinx recognizer that uses a JSGF grammar built from the lines. Two chains walk the
 * list: Play All (startPlaybackAt calls itself) and step practice (playWordAt, then
 * scheduleWordPlay, canRecord, scoreResult and back to playWordAt). Every delayed runnable and
 * player listener captures idleCount and does nothing once it has changed, so raising it, as
 * stopPlayback does, stops all pending work.
 */
package com.dordalia;

import android.app.ActionBar;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.ColorRes;
import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.ResourceIds;
import com.elvetra.libs.SettingSpeakingConversationActivity;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.RandomUtils;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.net.AppPrefs;

import edu.cmu.pocketsphinx.Hypothesis;

public class ActivityProConversation extends BaseRecogActivity {

	/**
	 * Static, so every instance of this screen shares the flag and it keeps its value after one
	 * closes; true while Play All walks the list.
	 */
	public static boolean playingAll;
	ImageView playButton;
	MediaPlayer mediaPlayer;
	TextView subtitleView;
	String currentPerson;
	/**
	 * True while the step-practice chain or a recognition attempt runs; the play button will not
	 * start Play All while it is set.
	 */
	boolean isWordPlaying = false;
	/**
	 * Index into entries of the line being played or recognized, -1 when none; the adapter
	 * highlights the same index.
	 */
	int currentIndex = -1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		dictName = getString(StringRes.audio_lesson_dic);
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_pro_conversation);
		// lesson and entries are read only after super.onCreate; with no lesson or no lines the
		// screen closes before any view is wired.
		if (lesson == null || entries == null || entries.size() == 0) {
			finish();
			return;
		}

		AdUtils.applyStatusBarColor(this);
		findViewById(IdRes.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		subtitleView = (TextView) findViewById(IdRes.txt_setting);
		subtitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both sides of the conversation come from the first two entries, so fewer than
				// two leave nothing to configure.
				if (entries == null || entries.size() < 2) {
					return;
				}
				// Raising idleCount makes pending callbacks drop themselves; showConversation also
				// stops playback, and onResume reapplies the chosen person and difficulty on
				// return.
				idleCount++;
				showConversation();

				String[] persons = new String[2];
				persons[0] = entries.get(0).getPerson();
				persons[1] = entries.get(1).getPerson();

				Intent intent = new Intent(ActivityProConversation.this,
						SettingSpeakingConversationActivity.class);
				intent.putExtra("persons", persons);
				startActivity(intent);
			}
		});

		playButton = (ImageView) findViewById(IdRes.btn_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isWordPlaying) {
					DialogUtils.showMessage(StringRes.play_all_while_recognize,
							ActivityProConversation.this);
					return;
				}

				if (playingAll) {
					playingAll = false;
					playButton.setImageResource(DrawableIds.ic_play);
					stopPlayback();
				} else if (canPlayAll()) {
					playingAll = true;
					startPlaybackAt(0);
					playButton.setImageResource(DrawableIds.ic_pause);
				} else {
					DialogUtils.showMessage(StringRes.play_all_pro_error,
							ActivityProConversation.this);
				}
			}
		});

		findViewById(IdRes.imgMenu).setVisibility(View.GONE);
		wordListView = (ListView) findViewById(IdRes.listview);
		findViewById(IdRes.ln_speak_with)
				.setVisibility(View.INVISIBLE);

		// bind to list
		wordListView.setVisibility(View.INVISIBLE);
		wordListView.setCacheColorHint(0);
		wordListView.setBackgroundColor(getResources().getColor(
				ColorRes.background_color));
		View spacerView = AdUtils.createSpacerView(this, 4);
		wordListView.addHeaderView(spacerView);

		View footerSpacer = AdUtils.createSpacerView(this, 60);
		wordListView.addFooterView(footerSpacer);

		wordAdapter = new WordListAdapter(this, entries);
		wordListView.setAdapter(wordAdapter);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		statusView = (TextView) findViewById(IdRes.txtTitle); // title
		onRecognitionFinished();

		menuKey = buildGrammar();

		// show ads and start recognizing when there is data
		if (entries.size() == 0) { // no data
			findViewById(IdRes.txt_empty).setVisibility(View.VISIBLE);
			wordListView.setVisibility(View.GONE);

		} else {
			AdLoader.loadBanner(this, (ViewGroup) findViewById(IdRes.lnAdmob));
			if (checkRecordPermission()) {
				startRecognizing();
			}
		}

		prepareAudio();
	}

	/**
	 * Reuses the player through reset() instead of creating a new one. With an empty URL, or if
	 * setDataSource throws (the error is logged), the player is left without data.
	 */
	protected void prepareAudio() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
		}

		final String url = lesson.getMp3();
		if (url == null || url.equals("")) {
			return;
		}

		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();

			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer player) {
							// Starting and pausing at once leaves the prepared player paused, so
							// playAudioThen can later start it and seek to a line.
							mediaPlayer.start();
							mediaPlayer.pause();
						}
					});
		} catch (Exception e) {
			AppLog.logDebug("ActivityProConversation", "prepareAudio error = " + e.getMessage());
		}
	}

	@Override
	protected void refreshWordList() {
		super.refreshWordList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showConversation();
	}

	/**
	 * Applies the stored settings: speaking person 0 picks the first entry's person and any other
	 * value the second, that person's lines get character 2 and all others 1. The difficulty
	 * preference indexes difficulty_array for the subtitle and is passed to every line's
	 * buildDisplayName. Playback stops first because the marks decide which path each line takes.
	 */
	final void showConversation() {
		if (entries == null || entries.size() < 2) {
			return;
		}

		stopPlayback();

		int answer = AppPrefs.getSpeakingPerson(this);
		if (answer == 0) {
			currentPerson = entries.get(0).getPerson();
		} else {
			currentPerson = entries.get(1).getPerson();
		}

		for (EntryProWord word : entries) {
			if (currentPerson.equals(word.getPerson())) {
				word.setCharacter(2);
			} else {
				word.setCharacter(1);
			}
		}

		// difficulty
		int difficulty = AppPrefs.getSpeakingDifficulty(this);
		String[] values = getResources().getStringArray(
				ResourceIds.difficulty_array);
		String difficultyStr = values[difficulty];

		// subtitle
		subtitleView.setText(currentPerson + " / " + difficultyStr);

		findViewById(IdRes.ln_speak_with).setVisibility(View.VISIBLE);
		wordListView.setVisibility(View.VISIBLE);

		wordAdapter.buildDisplayNames(difficulty);
		wordAdapter.notifyDataSetChanged();
	}

	/**
	 * Plays line index and, while playingAll holds, moves to index + 1 when it ends. An index past
	 * the end ends Play All through the button's click handler, which resets the icon and stops
	 * playback.
	 */
	private void startPlaybackAt(int index) {
		if (entries == null || index < 0 || index > entries.size() - 1) {
			if (playingAll) {
				playButton.performClick();
			}
			return;
		}

		currentIndex = index;
		wordAdapter.setSelectedIndex(currentIndex);
		wordAdapter.notifyDataSetChanged();
		final int first = wordListView.getFirstVisiblePosition();
		final int last = wordListView.getLastVisiblePosition();
		// Scrolls only when the line is above the visible rows or within two rows of the last one;
		// the first and last lines jump with setSelection, others smooth-scroll three rows past
		// the line. Example: rows 0 to 7 visible and index 6 gives 6 >= 5, so the list scrolls
		// toward 9.
		if (currentIndex >= last - 2 || currentIndex < first) {
			if (currentIndex == 0 || currentIndex == entries.size() - 1) {
				wordListView.setSelection(currentIndex);
			} else {
				wordListView.smoothScrollToPosition(currentIndex + 3);
			}
		}

		// start play
		final int lastIndex = idleCount;
		playWord(entries.get(currentIndex), new ActionCallback() {
			@Override
			public void onComplete() {
				if (lastIndex != idleCount) {
					return;
				}

				if (playingAll) {
					startPlaybackAt(currentIndex + 1);
				} else {
					stopPlayback();
				}

				return;
			}
		});
	}

	/**
	 * idleCount is raised first so all pending callbacks stop. isWordPlaying is cleared before the
	 * click so the button handler takes its pause branch instead of showing a message; that branch
	 * calls back into this method with playingAll already false, so the nesting ends after one
	 * level.
	 */
	final void stopPlayback() {
		idleCount++;
		isWordPlaying = false;
		if (playingAll) {
			playButton.performClick();
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}

		currentIndex = -1;
		wordAdapter.setSelectedIndex(currentIndex);
		wordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(int i) {
		stopPlayback();
		playWordAt(i);
	}

	/**
	 * Step practice from index: lines marked 1 start a recognition attempt and the chain waits for
	 * scoreResult to call back in; other lines play their audio and the callback moves on while
	 * isWordPlaying holds. An index past the end stops playback after the last line.
	 */
	final void playWordAt(int index) {
		if (entries == null || index < 0 || index > entries.size() - 1) {
			stopPlayback();
			return;
		}

		currentIndex = index;
		wordAdapter.setSelectedIndex(currentIndex);
		wordAdapter.notifyDataSetChanged();
		if (currentIndex == 0) {
			wordListView.scrollTo(0, 0);
		} else {
			wordListView.smoothScrollToPosition(index + 3);
		}

		isWordPlaying = true;
		final int lastIndex = idleCount;
		scheduleWordPlay(entries.get(currentIndex), new ActionCallback() {
			@Override
			public void onComplete() {
				if (lastIndex != idleCount) {
					return;
				}

				if (isWordPlaying) {
					playWordAt(currentIndex + 1);
				} else {
					stopPlayback();
				}
			}
		});
	}

	/**
	 * Waits 120 ms and skips the work if idleCount changed meanwhile. On the recording path the
	 * callback is never called; scoreResult resumes the chain.
	 */
	private void scheduleWordPlay(final EntryProWord word,
			final ActionCallback callback) {
		if (word == null || isFinishing()) {
			return;
		}

		final int lastIndex = idleCount;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (lastIndex != idleCount) {
					return;
				}

				if (word.getCharacter() == 1 && callback != null) {
					word.setRecording(true);
					wordAdapter.notifyDataSetChanged();
					canRecord(word);
				} else {
					playAudioThen(word, callback);
				}
			}
		}, 120);
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// finish and onDestroy both release the player; the second call finds mediaPlayer null and
		// does nothing.
		super.finish();
		releasePlayer();
	}

	@Override
	public void onItemPlayWithHandler(EntryProWord word, Handler handler) {
		// Ignored during the 4000 ms busy window that canRecord opens.
		if (busy == 1) {
			return;
		}

		playAudioThen(word, null);
	}

	/**
	 * Plays one line's slice of the lesson audio: start, seek to the start time, pause after
	 * endTime - startTime ms. Example: a line from 12000 to 15500 ms plays 3500 ms. The callback
	 * comes from that timer, or from the completion listener if the file ends first.
	 */
	private void playAudioThen(final EntryProWord word,
			final ActionCallback callback) {
		if (mediaPlayer == null) {
			return;
		}

		int time = word.getEndTime() - word.getStartTime();

		mediaPlayer.start();
		mediaPlayer.seekTo(word.getStartTime()); // millisecon

		final int lastIndex = idleCount;
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (lastIndex != idleCount) {
							return;
						}

						if (callback != null) {
							callback.onComplete();
						}
					}
				});

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (lastIndex != idleCount) {
					return;
				}

				if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
				if (callback != null) {
					callback.onComplete();
				}
			}
		}, time);
	}

	/**
	 * Lines marked 1 with a callback go to playRecording with the line text; the rest play from
	 * the lesson audio.
	 */
	private void playWord(EntryProWord word, ActionCallback callback) {
		if (word == null || isFinishing()) {
			return;
		}

		if (word.getCharacter() == 1 && callback != null) {
			playRecording(word.getName(), callback);
		} else {
			playAudioThen(word, callback);
		}
	}

	/**
	 * A null field makes later playback calls return early instead of touching a released player.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
				mediaPlayer = null;

			} catch (Exception ex) {

			}

			mediaPlayer = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish(); // action to go Up
		}
		return true;
	}

	/**
	 * Counts lines marked 1 and how many have a star above zero; more than half, by integer
	 * division, is needed. Example: 5 such lines give 5 / 2 = 2, so 3 starred lines pass; with no
	 * lines marked 1 the result is false.
	 */
	final boolean canPlayAll() {
		if (entries == null) {
			return false;
		}

		int countUnrecord = 0;
		int countRecord = 0;
		for (int c = 0; c < entries.size(); c++) {
			if (entries.get(c).getCharacter() == 1) {
				countUnrecord++;

				if (entries.get(c).getStar() > 0) {
					countRecord++;
				}
			}
		}

		if (countRecord > countUnrecord / 2) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onRecognitionFinished() {
		if (entries == null) {
			return;
		}

		// An empty lesson name falls back to the menu_fav string.
		String name = (lesson).getName();
		if (name.equals("")) {
			name = getString(StringRes.menu_fav);
		}

		statusView.setText(name);
		if (getActionBar() != null) {
			setTitle(statusView.getText());
		}
	}

	/**
	 * Plays line index through playRecording with a callback that does nothing, so no chain
	 * continues.
	 */
	@Override
	public void onRecordStart(int index, Handler handler) {
		if (busy == 1) {
			return;
		}

		if (entries == null || index > entries.size() - 1) {
			return;
		}

		playRecording(entries.get(index).getName(), new ActionCallback() {
			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Compares by reference and returns 0 when the word is not in entries.
	 */
	private int findWordIndex(EntryProWord word) {
		int index = 0;
		for (int c = 0; c < entries.size(); c++) {
			if (word == entries.get(c)) {
				index = c;
				break;
			}
		}

		return index;
	}

	/**
	 * Refuses while busy, for an empty line, or with no speech engine (an alert shows). busy
	 * blocks taps for 4000 ms whatever the outcome. currentWord and currentIndex are set before
	 * recognition starts because onResult, onTimeout and scoreResult read them.
	 */
	@Override
	public boolean canRecord(EntryProWord word) {
		if (busy == 1) {
			return false;
		}

		if (word == null || word.getName().equals("")) {
			return false;
		}

		if (speechEngine == null) {
			DialogUtils.showAlert(getString(StringRes.error_title),
					getString(StringRes.recognize_setup_fail), this);
			return false;
		}

		isWordPlaying = true;
		busy = 1;
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				busy = 0;
			}
		}, 4000);

		playStartSound();

		currentWord = word;
		currentIndex = findWordIndex(word);

		int timeout = estimateDurationMs(word.getName());
		AppLog.logInfo("MyRecognizer", "word = " + word.getName()
				+ "; timeout = " + timeout);

		return (speechEngine.startRecognition(timeout, word.getName()));
	}

	/**
	 * Builds one public JSGF rule listing every normalized line. Each line after the first also
	 * gets partial variants with one, two and three random words dropped; a deeper variant is
	 * tried only if the shallower one is non-empty. No entries give an empty string.
	 */
	private String buildGrammar() {
		// build the grammar with words
		// #JSGF V1.0;
		//
		// grammar menu;
		// public <item> = five star to test | phrase to practice | school |
		// house garden |
		// star | red | green blue | black white ;

		if (entries == null || entries.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("#JSGF V1.0;\n");
		sb.append("grammar menu;\n");
		String word = PocketRecognizer.normalizeText(entries.get(0).getName());
		sb.append("public <item> = " + word);
		for (int c = 1; c < entries.size(); c++) {
			word = PocketRecognizer
					.normalizeText(entries.get(c).getName());
			sb.append(" | " + word);
			// add 3 levels of partial word
			String phrasePartial1 = buildPartialPhrase(word, 1);
			if (phrasePartial1.length() > 0) {
				sb.append(" | " + phrasePartial1);

				String phrasePartial2 = buildPartialPhrase(word, 2);
				if (phrasePartial2.length() > 0) {
					sb.append(" | " + phrasePartial2);

					String phrasePartial3 = buildPartialPhrase(word, 3);
					if (phrasePartial3.length() > 0) {
						sb.append(" | " + phrasePartial3);
					}
				}
			}
		}
		sb.append(" ; \n");

		return sb.toString();
	}

	/**
	 * Drops ignoreCount randomly drawn positions and joins the rest with spaces; repeated draws
	 * drop fewer words. Example: "red green blue" with {1} gives "red blue"; a one-word phrase
	 * whose position is drawn gives "", and buildGrammar then adds no variants.
	 */
	private String buildPartialPhrase(String phrase, int ignoreCount) {
		if (ignoreCount <= 0) {
			return phrase;
		}

		String[] words = phrase.split(" ");
		int[] ignoreList = new int[ignoreCount];
		for (int c = 0; c < ignoreList.length; c++) {
			ignoreList[c] = RandomUtils.randomInt(0, words.length - 1);
		}

		String partialPhrase = "";
		for (int c = 0; c < words.length; c++) {
			int index;
			// index reaching ignoreList.length means position c was not drawn, so the word is
			// kept.
			for (index = 0; index < ignoreList.length; index++) {
				if (ignoreList[index] == c) {
					break;
				}
			}
			if (index >= ignoreList.length) {
				// not found
				partialPhrase += (words[c] + " ");
			}
		}

		return partialPhrase.trim();
	}

	@Override
	public void onItemRecorded(EntryProWord sentence) {
		if (speechEngine != null) {
			speechEngine.stopRecognition();
		}
		stopPlayback();
	}

	@Override
	public void onPartialResult(Hypothesis hypothesis) {
		if (hypothesis != null) {
			String text = hypothesis.getHypstr();
			int partialStar = 0;
			if (text != null && text.length() > 0 && currentWord != null) {
				partialStar = PocketRecognizer.computeScore(
						currentWord.getNameId(), text, 0, getPackageName(), 0);
				// scoreResult uses the best partial score as a floor.
				if (partialStar > bestPartialStar) {
					bestPartialStar = partialStar;
				}
			}

			AppLog.logInfo("MyRecognizer", "onPartialResult text = " + text
					+ " ; star = " + partialStar);
		}
	}

	/**
	 * A null hypothesis leaves star at -1 and fails without scoring. resetRecognition runs after
	 * scoreResult has scheduled the next line; the 120 ms delay in scheduleWordPlay lets it clear
	 * currentWord and bestPartialStar before the next attempt starts.
	 */
	@Override
	public void onResult(Hypothesis hypothesis) {
		super.onResult(hypothesis);
		if (this.isFinishing()) {
			return;
		}

		if (currentWord == null || wordAdapter == null) {
			return;
		}

		int star = -1;
		if (hypothesis != null) {
			String result = hypothesis.getHypstr();
			AppLog.logInfo("MyRecognizer", "onResult = " + result);
			star = scoreResult(result);
		}
		if (star <= 0) {
			showRecognizeFailed();
			playFailSound();
		} else {
			playRightSound();
		}

		resetRecognition();
	}

	private void resetRecognition() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		if (speechEngine != null) {
			speechEngine.stopRecognition();
		}
		wordAdapter.clearRecordingStates();
		currentWord = null;
		bestPartialStar = 0;
	}

	/**
	 * Also bumps trying, stores the star and saves the word through dataHelper. A positive star
	 * advances to the next line, otherwise playback stops. Example: final 1 after a partial 2
	 * stores 2 and advances.
	 */
	private int scoreResult(String result) {
		int newStar = PocketRecognizer.computeScore(
				currentWord.getNameId(), result, currentWord.getTrying(),
				getPackageName(), 0);
		// The best partial score wins over a lower final score. bestPartialStar is reset after every
		// scored attempt.
		if (newStar < bestPartialStar) {
			newStar = bestPartialStar;
		}
		bestPartialStar = 0;
		currentWord.setTrying(currentWord.getTrying() + 1);
		currentWord.setStar(newStar);
		dataHelper.addWordEntry((currentWord));

		onRecognitionFinished();
		AppLog.logInfo("MyRecognizer", "new_star = " + newStar);

		if (newStar > 0) {
			playWordAt(currentIndex + 1);
		} else {
			stopPlayback();
		}

		return newStar;
	}

	/**
	 * The attempt is reset without scoring, so the chain neither advances nor stops here.
	 */
	@Override
	public void onError(Exception e) {
		if (this.isFinishing()) {
			return;
		}

		if (currentWord == null || wordAdapter == null || speechEngine == null) {
			return;
		}

		AppLog.logDebug("MyRecognizer", "onError = " + e.getMessage());
		resetRecognition();
	}

	@Override
	public void onEndOfSpeech() {
		AppLog.logInfo("MyRecognizer", "onEndOfSpeech");
	}

	/**
	 * A timeout is scored as an empty result, so it counts as an attempt and a best partial score
	 * above zero can still pass it.
	 */
	@Override
	public void onTimeout() {
		if (this.isFinishing()) {
			return;
		}

		if (currentWord == null || wordAdapter == null || speechEngine == null) {
			return;
		}

		scoreResult("");
		AppLog.logDebug("MyRecognizer", "onTimeout");
		resetRecognition();
	}

	@Override
	public void onItemPlay(int pos) {
	}
}
