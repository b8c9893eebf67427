package com.elvetra.libs.practice;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.elvetra.libs.IdRes;

/**
 * Listening practice ("complete the words"): each word is played with its meaning as a hint, and
 * the user writes it. Started with the extras of GamePracticeActivity, without "mode".
 */
public class ListeningPracticeActivity extends GamePracticeActivity {
	EditText answerEdit;

	@Override
	protected int getMode() {
		return Practice.MODE_LISTEN;
	}

	/**
	 * Shows the writing box; Check answers with what is written.
	 */
	@Override
	protected void setupAnswers() {
		findViewById(IdRes.ln_write).setVisibility(View.VISIBLE);
		answerEdit = (EditText) findViewById(IdRes.edtAnswer);
		findViewById(IdRes.btnCheck).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAnswer(answerEdit.getText().toString());
			}
		});
	}

	/**
	 * Clears the box and plays the new word.
	 */
	@Override
	protected void showAnswers() {
		answerEdit.setText("");
		playSound();
	}
}
