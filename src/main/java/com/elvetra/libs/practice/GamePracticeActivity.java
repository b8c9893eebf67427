package com.elvetra.libs.practice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.adapter.WordPracticeAdapter;
import com.elvetra.libs.common.ImageButtonAnswer;
import com.elvetra.libs.common.TextToSpeechHelper;
import com.elvetra.libs.entry.WordEntryPractice;

import java.util.ArrayList;

/**
 * Multiple-choice practice of a lesson's words. Extras: "entries" (the WordEntryPractice list),
 * "entry" (the lesson), "mode" (Practice.MODE_WORD or MODE_MEANING), "display_image" and "title".
 * Each word is asked once; at the end the score and the words answered wrongly are shown and
 * RESULT_OK goes back to the caller.
 */
public class GamePracticeActivity extends Activity implements PracticeListener {
	Practice practice;
	TextView progressText, questionText, resultText;
	ImageButtonAnswer soundButton;
	ViewGroup choicesPanel;
	ListView wrongList;
	TextToSpeechHelper speech;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_practice);

		ArrayList<WordEntryPractice> entries = (ArrayList<WordEntryPractice>) getIntent().getSerializableExtra("entries");
		if (entries == null || entries.size() == 0) {
			finish();
			return;
		}
		((TextView) findViewById(IdRes.txtTitle)).setText(getIntent().getStringExtra("title"));
		findViewById(IdRes.imgBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressText = (TextView) findViewById(IdRes.txtProgress);
		questionText = (TextView) findViewById(IdRes.txtQuestion);
		resultText = (TextView) findViewById(IdRes.txtResult);
		wrongList = (ListView) findViewById(IdRes.list_wrong);
		soundButton = (ImageButtonAnswer) findViewById(IdRes.btnSound);
		soundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound();
			}
		});
		speech = new TextToSpeechHelper(this);

		setupAnswers();
		practice = new Practice(entries, getMode(), this);
		practice.start();
	}

	/**
	 * The practice mode: the "mode" extra, MODE_MEANING when it is missing.
	 */
	protected int getMode() {
		return getIntent().getIntExtra("mode", Practice.MODE_MEANING);
	}

	/**
	 * Shows the choice buttons; a tap answers with the button's text.
	 */
	protected void setupAnswers() {
		choicesPanel = (ViewGroup) findViewById(IdRes.ln_choices);
		choicesPanel.setVisibility(View.VISIBLE);
		for (int i = 0; i < choicesPanel.getChildCount(); i++) {
			choicesPanel.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onAnswer(((Button) v).getText().toString());
				}
			});
		}
	}

	/**
	 * Fills the choice buttons for the current word; buttons left over are hidden.
	 */
	protected void showAnswers() {
		ArrayList<String> choices = practice.getChoices(choicesPanel.getChildCount());
		for (int i = 0; i < choicesPanel.getChildCount(); i++) {
			Button button = (Button) choicesPanel.getChildAt(i);
			button.setVisibility(i < choices.size() ? View.VISIBLE : View.GONE);
			button.setText(i < choices.size() ? choices.get(i) : "");
		}
	}

	final void showQuestion() {
		progressText.setText((practice.getIndex() + 1) + " / " + practice.size());
		questionText.setText(practice.getQuestion());
		// The sound button carries the text it speaks when the word has no audio file.
		soundButton.answer = practice.getCurrent().getSoundWord();
		showAnswers();
	}

	/**
	 * Counts the answer and goes on to the next word, telling the user whether it was right; after
	 * the last word onPracticeEnd shows the score instead.
	 */
	final void onAnswer(String given) {
		String answer = practice.getAnswer(practice.getCurrent());
		boolean right = practice.answer(given);
		if (!practice.isFinished()) {
			resultText.setText(right ? getString(StringRes.practice_right) : getString(StringRes.practice_wrong, answer));
			showQuestion();
		}
	}

	/**
	 * Plays the word's audio file, or speaks the button's text when there is none.
	 */
	final void playSound() {
		if (!practice.getCurrent().playSoundOnly(this)) {
			speech.speak(this, soundButton.answer);
		}
	}

	@Override
	public void onPracticeStart(Practice practice) {
		showQuestion();
	}

	@Override
	public void onPracticeEnd(Practice practice) {
		findViewById(IdRes.ln_question).setVisibility(View.GONE);
		resultText.setText(getString(StringRes.practice_result, practice.getCorrectCount(), practice.size()));
		wrongList.setAdapter(new WordPracticeAdapter(this, practice.getWrongEntries()));
		wrongList.setVisibility(View.VISIBLE);
		setResult(RESULT_OK);
	}

	@Override
	protected void onDestroy() {
		if (speech != null) {
			speech.shutdown();
		}
		super.onDestroy();
	}
}
